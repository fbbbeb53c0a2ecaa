/*
 * A card group whose child image flips between back and front textures with a squash animation,
 * and can also bounce. initSize must run before the other methods, because it sizes the card from
 * the front texture, attaches the click listener and creates the child image they use. setFlipped
 * stores the side and starts a flip only when the side changes. The texture swap happens midway
 * through the flip, reading flipped at that moment.
 */
package game.hud;

import CalmeVo.ButtonListener;

import CalmeVo.ui.ImageGroup;
import CalmeVo.ui.UiGroup;

import app.tracking.SoundManager;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * A card image that flips between a back and a front texture. The overlay is drawn on top whenever
 * interactive is false.
 */
public class FlipCard extends UiGroup {
    private boolean flipped = false;
    private boolean interactive = true;
    protected ButtonListener clickListener;
    TextureRegion frontTexture, backTexture, overlayTexture;
    ImageGroup cardImage;

    public FlipCard(TextureRegion front, TextureRegion back, TextureRegion overlay) {
        this.frontTexture = front;
        this.backTexture = back;
        this.overlayTexture = overlay;
    }

    /**
     * interactive is stored even when the side is unchanged, so this call also toggles the
     * overlay.
     */
    public void setFlipped(boolean value, boolean interact) {
        boolean changed = flipped != value;
        flipped = value;
        interactive = interact;
        if (changed) {
            flipAnimation();
            setVisible(true);           
        }
    }

    public void flipAnimation() {
        // While any action runs on the image, whether a flip or a bounce, this returns without
        // animating.
        if(cardImage.getActions().size >0)return;
        // shrink to the centre line, swap the face, then grow back
        SequenceAction action = new SequenceAction(new ParallelAction(Actions.scaleTo(0, 1, 0.2f, Interpolation.slowFast), Actions.moveBy(getWidth() / 2f, 0, 0.2f, Interpolation.slowFast)), new Action() {
            @Override
            public boolean act(float delta) {
                // The sound plays only when turning to the front.
                if(flipped)SoundManager.instance.playIndexed(1, 2, "sfx_card_open_");
                TextureRegion newTexture = flipped ? frontTexture : backTexture;
                cardImage.getImage().setDrawable(new TextureRegionDrawable(newTexture));
                return true;
            }
        }, new ParallelAction(Actions.scaleTo(1, 1, 0.2f, Interpolation.slowFast), Actions.moveBy(-getWidth() / 2, 0, 0.2f, Interpolation.slowFast)));
        cardImage.addAction(action);
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void reset() {
        cardImage.clearActions();
        // Clearing actions and re-centring undo any interrupted flip or bounce offset before the
        // card is set face down and interactive.
        cardImage.pos(getWidth()/2,getHeight()/2,Align.center);
        setFlipped(false,true);
    }

    public void setInteractive(boolean interact) {
        this.interactive = interact;
    }

    public void setBackTexture(TextureRegion texture) {
        this.backTexture = texture;
        // Face down, the new back shows at once; face up, it appears at the next flip back.
        if (!flipped)
            cardImage.getImage().setDrawable(new TextureRegionDrawable(backTexture));
    }

    public void bounceAnimation(){
        if(cardImage.getActions().size >0)return;
        // Rises by half the card height and falls back, about 0.4 seconds in all, then snaps to
        // centre to cancel any drift.
        SequenceAction action = new SequenceAction(Actions.moveBy(0 , getHeight() / 2f, 0.2f ),Actions.delay(0.01f),Actions.moveBy(0 , -getHeight() / 2f, 0.2f ),new Action(){
            @Override
            public boolean act(float delta) {
                cardImage.pos(getWidth()/2,getHeight()/2,Align.center);
                return true;
            }
        });

        cardImage.addAction(action);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Drawn after the children at the group's position, size and rotation, so the overlay
        // covers the card while it is not interactive.
        if (!interactive)  batch.draw(overlayTexture, getX(), getY(), getWidth() / 2f, getHeight() / 2f, getWidth(), getHeight(), 1f, 1f,
                getRotation());
    }

    public void initSize(float sc) {
        // Size is the front region times sc, e.g. a 100x140 region at sc 0.5 gives 50x70; the back
        // image is stretched to that size.
        setSize(frontTexture.getRegionWidth() * sc, frontTexture.getRegionHeight() * sc);
        setOrigin(Align.center);
        // clickListener is read here, so it must be set before initSize runs.
        addListener(clickListener);
        cardImage = img(backTexture).resize(getWidth(), getHeight());
        cardImage.parent(this).pos(getWidth()/2, getHeight()/2, Align.center);
    }
}
