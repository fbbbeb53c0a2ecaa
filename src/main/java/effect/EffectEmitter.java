package effect;

import app.assets.GameAssets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/** Plays one particle effect at its position and removes itself when the effect is complete. */
public class EffectEmitter extends Actor {
    final ParticleEffect effect;

    public EffectEmitter(String particleName) {
        effect = GameAssets.getParticle(particleName);
    }

    public EffectEmitter parent(Group group) {
        group.addActor(this);
        return this;
    }

    public EffectEmitter duration(float seconds) {
        effect.setDuration((int) (seconds * 1000));
        return this;
    }

    public EffectEmitter effectScale(float scale) {
        effect.scaleEffect(scale);
        return this;
    }

    public EffectEmitter pos(float x, float y) {
        setPosition(x, y);
        effect.setPosition(x, y);
        return this;
    }

    public EffectEmitter start() {
        effect.start();
        return this;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.update(delta);
        if (effect.isComplete()) remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Inside a group without transform, getX/getY already hold the parent's offset here.
        effect.setPosition(getX(), getY());
        effect.draw(batch);
    }
}
