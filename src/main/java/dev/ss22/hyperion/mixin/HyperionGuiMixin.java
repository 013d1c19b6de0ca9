/*
 * Adds the telemetry overlay to the HUD pass, handing HyperionTelemetry the draw context and the
 * same partial tick the frame hook reads.
 */
package dev.ss22.hyperion.mixin;

import dev.ss22.hyperion.client.HyperionTelemetry;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws the telemetry HUD at the tail of the HUD pass. */
@Mixin(class_329.class)
public abstract class HyperionGuiMixin {

    /**
     * TAIL puts the draw after the vanilla HUD body, so the overlay lands on top, and require = 0
     * keeps startup going without it if the target is not found.
     */
    @Inject(method = "method_1753", at = @At("TAIL"), require = 0)
    private void ss22$hud(class_332 context, class_9779 tickCounter, CallbackInfo info) {
        HyperionTelemetry.render(context, tickCounter.method_60637(false));
    }
}
