/*
 * Skips the vanilla cloud pass from its head whenever HyperionSky.cover() is above 0.55, and logs
 * only on the first frame that does so.
 */
package dev.ss22.hyperion.mixin;

import dev.ss22.hyperion.HyperionMod;
import dev.ss22.hyperion.client.HyperionSky;

import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Cancels vanilla cloud rendering once the Hyperion sky cover passes 0.55,
 * logging the first time it happens.
 *
 * <p>{@code require = 0} lets the game run on if the target method is missing;
 * the clouds then simply stay.</p>
 */
@Mixin(class_761.class)
public abstract class HyperionCloudMixin {

    /**
     * Static and never reset, so the log line appears at most once per game session, even if cover
     * drops below the threshold and rises again.
     */
    private static boolean announced;

    @Inject(method = "method_3259", at = @At("HEAD"), cancellable = true, require = 0)
    private void ss22$emberSky(CallbackInfo info) {
        // The test is strictly greater than, so a cover of exactly 0.55 still draws clouds.
        if (HyperionSky.cover() > 0.55f) {
            if (!announced) {
                announced = true;
                HyperionMod.LOG.info("SS-22 Hyperion took the vanilla clouds down "
                        + "(cover {}).", HyperionSky.cover());
            }
            // Cancelling at HEAD skips the whole cloud method on every frame the condition holds.
            info.cancel();
        }
    }
}
