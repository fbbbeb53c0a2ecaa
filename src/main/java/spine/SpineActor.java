/*
 * Wraps one spine skeleton in a scene2d group. Each instance builds its own Skeleton and
 * AnimationState from the SpineData that GameAssets holds for the name. A SkeletonActor child
 * draws and advances them, using one renderer shared by all instances. After construction,
 * initialize sizes the group, and setAnimation, reset and setTimeScale drive the animation.
 */
package spine;

import CalmeVo.ui.UiGroup;

import app.assets.GameAssets;
import app.assets.SpineLoader;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.utils.SkeletonActor;

/** A loaded spine skeleton with its animation state, drawn by the child actor. */
public class SpineActor extends UiGroup {
    static final SkeletonRenderer renderer = new SkeletonRenderer();
    final Skeleton skeleton;
    final AnimationState state;
    public final SkeletonActor actor;

    /**
     * GameAssets must already hold spineName. The group's size is still zero here, so align places
     * it as a point until initialize sets the size.
     */
    public SpineActor(String spineName, float x, float y, int align, UiGroup parent) {
        SpineLoader.SpineData data = GameAssets.getSpine(spineName);
        skeleton = new Skeleton(data.skeletonData);
        state = new AnimationState(data.stateData);
        actor = new SkeletonActor(renderer, skeleton, state);
        addActor(actor);
        parent.addActor(this);
        setPosition(x, y, align);
    }

    /** Sizes the group to the skeleton's bounds in its setup pose. */
    public void initialize() {
        // Setup pose and world transform come first, because getBounds reads the bones' world
        // positions.
        skeleton.setToSetupPose();
        skeleton.updateWorldTransform();
        Vector2 offset = new Vector2(), size = new Vector2();
        skeleton.getBounds(offset, size, new FloatArray());
        setSize(size.x, size.y);
    }

    public Array<Animation> getAnimations() {
        return skeleton.getData().getAnimations();
    }

    public void setAnimation(String name, boolean loop) {
        // Track 0 only: a new call replaces whatever animation plays there.
        state.setAnimation(0, name, loop);
    }

    public void reset() {
        // Bones go back to setup pose and all tracks are emptied, so nothing resumes on the next
        // update.
        skeleton.setToSetupPose();
        state.clearTracks();
    }

    public void setTimeScale(float timeScale) {
        state.setTimeScale(timeScale);
    }
}
