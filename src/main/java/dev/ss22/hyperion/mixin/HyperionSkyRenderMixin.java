/*
 * Appends the Hyperion dome to the vanilla sky pass by forwarding the view and projection
 * matrices, tick delta and camera to HyperionClient.renderSky.
 */
package dev.ss22.hyperion.mixin;

import dev.ss22.hyperion.client.HyperionClient;

import net.minecraft.class_4184;
import net.minecraft.class_761;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws the Hyperion dome after the vanilla sky pass. */
@Mixin(class_761.class)
public abstract class HyperionSkyRenderMixin {

    /**
     * TAIL means the dome is drawn after the vanilla sky body has finished, so it layers over it.
     */
    @Inject(method = "method_3257", at = @At("TAIL"))
    private void ss22$dome(Matrix4f matrices, Matrix4f projection, float tickDelta,
                           class_4184 camera, boolean thickFog, Runnable fogCallback, CallbackInfo info) {
        // thickFog and fogCallback are not forwarded, so renderSky never sees them.
        HyperionClient.renderSky(matrices, projection, tickDelta, camera);
    }
}
