/*
 * Keeps a fixed-size offscreen render target that is created on first use and registers a texture
 * view of it under a resource location, so later draws can sample what was rendered into it.
 * Callers bracket drawing with begin and end on the render thread. begin creates and registers the
 * target when needed and binds it. end binds the client's method_1522 target again. close
 * unregisters and destroys the target, so a later begin builds and registers a fresh one.
 */
package dev.ss22.hyperion.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1044;
import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_6367;

/**
 * An offscreen color target registered as a Minecraft texture under {@link #location()} so it can be sampled.
 */
public final class HyperionBakedTexture {
    private final class_2960 location;
    private final int width;
    private final int height;
    /**
     * Null until the first begin and again after close; ready reports this state.
     */
    private class_6367 target;

    public HyperionBakedTexture(class_2960 location, int width, int height) {
        this.location = location;
        this.width = width;
        this.height = height;
    }

    public class_2960 location() {
        return location;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /**
     * Binds the target for drawing and returns it. The target is created and registered on first use,
     * in which case it is always cleared.
     */
    public class_276 begin(boolean clear) {
        RenderSystem.assertOnRenderThread();
        class_6367 target = this.target;
        if (target == null) {
            target = new class_6367(width, height, false, class_310.field_1703);
            // 9729 = GL_LINEAR
            target.method_58226(9729);
            target.method_1236(0.0f, 0.0f, 0.0f, 0.0f);
            this.target = target;
            class_310.method_1551().method_1531().method_4616(location, new View(target));
            // Forced so a newly created target is always cleared before its first use, whatever
            // the caller passed.
            clear = true;
        }
        if (clear) target.method_1230(class_310.field_1703);
        target.method_1235(true);
        return target;
    }

    public void end() {
        class_310.method_1551().method_1522().method_1235(true);
    }

    public void close() {
        if (target != null) {
            // Unregister first, then release the target; nulling the field makes ready return
            // false and makes the next begin recreate and re-register it.
            class_310.method_1551().method_1531().method_4615(location);
            target.method_1238();
            target = null;
        }
    }

    /** True once the target has been created by {@link #begin(boolean)} and not yet closed. */
    public boolean ready() {
        return target != null;
    }

    /** Texture view onto the target's color attachment; loading and resetting are no-ops. */
    private static final class View extends class_1044 {
        private final class_276 target;

        View(class_276 target) {
            this.target = target;
        }

        /**
         * Reports the target's method_30277 id as this texture's id, so binding the location
         * samples whatever was last drawn into the target.
         */
        public int method_4624() {
            return target.method_30277();
        }

        @Override
        public void method_4527(boolean blur, boolean mipmap) {
            // Ignores the requested flags and always passes blur true and mipmap false.
            super.method_4527(true, false);
        }

        public void method_4625(class_3300 resourceManager) {
        }

        public void method_4528() {
        }
    }

}
