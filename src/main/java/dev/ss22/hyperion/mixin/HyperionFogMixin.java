/*
 * Tints the fog colour towards the Hyperion dome each time the game hands its fog colour to the
 * shaders, at the tail of BackgroundRenderer.applyFogColor, by changing the shader fog colour in
 * place.
 */
package dev.ss22.hyperion.mixin;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss22.hyperion.client.render.HyperionGfx;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Makes the fog follow the ember and veil dome while a strike's sky is up. */
@Mixin(class_758.class)
public abstract class HyperionFogMixin {

    /**
     * TAIL runs after the game has set the fog colour; RenderSystem's shader fog colour array is
     * the live one, so the tint lands in it. require = 0 leaves the fog untinted if the target is
     * missing.
     */
    @Inject(method = "method_3212", at = @At("TAIL"), require = 0)
    private static void ss22$fog(CallbackInfo info) {
        HyperionSkyProgram.fog(RenderSystem.getShaderFogColor(), HyperionGfx.camera());
    }
}
