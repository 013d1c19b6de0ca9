/*
 * Holds static render helpers: camera goes through field_1773, and captureFrameView has an empty
 * body.
 */
package dev.ss22.hyperion.client.render;

import net.minecraft.class_310;
import net.minecraft.class_4184;

public final class HyperionGfx {
    private HyperionGfx() {
    }

    public static void captureFrameView() {
    }

    public static class_4184 camera() {
        return class_310.method_1551().field_1773.method_19418();
    }

}
