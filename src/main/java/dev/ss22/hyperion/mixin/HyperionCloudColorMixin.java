/*
 * Tints the clouds that still show towards ash and the veil, at the tail of
 * ClientWorld.getCloudsColor, through HyperionSkyProgram.cloudColor.
 */
package dev.ss22.hyperion.mixin;

import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import net.minecraft.class_243;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Colours the clouds by the strike sky's night and veil. */
@Mixin(class_638.class)
public abstract class HyperionCloudColorMixin {

    /**
     * TAIL sees the colour the game worked out and replaces it; without a look cloudColor hands it
     * back unchanged.
     */
    @Inject(method = "method_23785", at = @At("TAIL"), cancellable = true, require = 0)
    private void ss22$cloudColor(float tickDelta, CallbackInfoReturnable<class_243> info) {
        info.setReturnValue(HyperionSkyProgram.cloudColor(info.getReturnValue()));
    }
}
