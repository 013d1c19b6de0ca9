/*
 * Sets up the mod when it initializes. It registers sounds (which also registers the core blocks)
 * and the packet types. It handles custom star sheets sent by clients, ticks every running fall
 * and then the star state at the end of each server tick, and registers the commands. Last, it
 * joins the Stellar Remote through StarBridge. If that join fails, the failed flag stops any
 * further attempt.
 */
package dev.ss22.hyperion;

import cyou.rimuru.rimulib.net.RimuNet;

import dev.ss22.hyperion.net.CustomStarPayload;
import dev.ss22.hyperion.net.CustomStarSyncPayload;
import dev.ss22.hyperion.net.HyperionFxPayload;
import dev.ss22.hyperion.net.HyperionStarLockPayload;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Entry point of the SS-22 Hyperion skill pack.
 */
public final class HyperionMod implements ModInitializer {
  public static final String MOD_ID = "shooting_star_ss22";

  public static final Logger LOG = LoggerFactory.getLogger("SS-22 Hyperion");

  /** Set once joining the Stellar Remote failed, so it is not tried again. */
  private static boolean failed;

  /**
   * Namespaces a path under MOD_ID. HyperionBlocks uses it for the block and item ids.
   */
  public static class_2960 id(String path) {
    return class_2960.method_60655(MOD_ID, path);
  }

  @Override
  public void onInitialize() {
    // Runs first, so the sound fields and the core blocks are registered during init rather than
    // on first use.
    HyperionSounds.bootstrap();

    // Server to client: fall and star-lock broadcasts.
    RimuNet.s2c(HyperionFxPayload.PACKET);
    RimuNet.s2c(HyperionStarLockPayload.PACKET);
    // Custom star sheets go up; the resulting stars are synced back.
    RimuNet.c2s(CustomStarPayload.PACKET);
    RimuNet.s2c(CustomStarSyncPayload.PACKET);

    // A sent sheet becomes the sender's own stars, which are then synced back to them.
    RimuNet.receive(
        CustomStarPayload.PACKET,
        (payload, ctx) -> {
          // The handler gets the payload as a general type, so it has to be cast to read the
          // sheet.
          CustomStarPayload pkt = (CustomStarPayload) payload;
          class_3222 actor = ctx.player();
          // The sheet is stored as the sender's stars, keyed by their UUID. The stars that result
          // are sent back only if the client can receive the sync packet.
          List<CustomStar> stars =
              HyperionStars.own(actor.method_5667(), pkt.sheet());
          if (RimuNet.canSend(actor, CustomStarSyncPayload.PACKET)) {
            RimuNet.send(actor, new CustomStarSyncPayload(CustomStarPayload.of(stars)));
          }
        });

    ServerTickEvents.END_SERVER_TICK.register(
        server -> {
          // Falls tick before the star state in every server tick.
          HyperionSpell.tickAll();
          HyperionStars.tickAll();
        });
    // Running falls are dropped when the server stops.
    ServerLifecycleEvents.SERVER_STOPPING.register(server -> HyperionSpell.clear());

    // The commands need permission level 2.
    CommandRegistrationCallback.EVENT.register(
        (dispatcher, access, env) ->
            HyperionCommand.register(
                dispatcher, FabricLoader.getInstance().getConfigDir().toFile(), s -> s.method_9259(2)));

    // Runs after all the registrations above, so a failed join only leaves the skill disabled.
    join();
  }

  /** Installs the Stellar Remote bridge once; a missing Remote leaves the skill disabled. */
  private static synchronized void join() {
    // Being synchronized and returning early make this run the install at most once after a
    // success. A failure is never retried either.
    if (StarBridge.installed() || failed) {
      return;
    }
    try {
      StarBridge.install();
      LOG.info("SS-22 Hyperion armed its sound set ({} cues).", 12);
    } catch (Throwable thrown) {
      // A missing class means the Remote is not present. In that case the skill is disabled with
      // no log entry. Any other failure is logged, and its text is kept in StarBridge.problem.
      if (thrown instanceof NoClassDefFoundError || thrown instanceof ClassNotFoundException) {
        failed = true;
      } else {
        LOG.error(
            "SS-22 Hyperion could not join the Stellar Remote; the skill stays disabled."
                + " See the log.",
            thrown);
        StarBridge.problem = thrown.toString();
        failed = true;
      }
    }
  }
}
