/*
 * Passes HyperionClient the frame's partial tick, read from the tick counter, at the head of
 * method_3192 before any of its own work runs.
 */
package dev.ss22.hyperion.mixin;

import dev.ss22.hyperion.client.HyperionClient;

import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the client the frame's partial tick at the start of every frame.
 */
@Mixin(class_757.class)
public abstract class HyperionFrameMixin {

    @Inject(method = "method_3192", at = @At("HEAD"))
    private void ss22$frameStart(class_9779 tickCounter, boolean tick, CallbackInfo info) {
        // The false argument matches the HUD hook's call, so both read the partial tick the same
        // way.
        HyperionClient.frameStart(tickCounter.method_60637(false));
    }
}
