/*
 * Lets the land's light follow the dome: the world's sky brightness, which the lightmap lights the
 * land by, is passed through HyperionSkyProgram.skyDarken at the tail of
 * ClientWorld.getSkyBrightness.
 */
package dev.ss22.hyperion.mixin;

import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Darkens the land's sky light by the strike sky's darkLand amount. */
@Mixin(class_638.class)
public abstract class HyperionLandLightMixin {

    /**
     * TAIL sees the brightness the game worked out and replaces it; without a look skyDarken hands
     * it back unchanged.
     */
    @Inject(method = "method_23783", at = @At("TAIL"), cancellable = true, require = 0)
    private void ss22$skyDarken(float tickDelta, CallbackInfoReturnable<Float> info) {
        info.setReturnValue(HyperionSkyProgram.skyDarken(info.getReturnValueF()));
    }
}
