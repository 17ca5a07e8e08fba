/*
 * A single static field, null until the settings are loaded and assigned.
 */
package app.lib.spdmr.registry;

import app.api.spa.model.SpaDmrConfig;

/**
 * The SPaisa money-transfer settings, kept in memory for the process (also read as limits for
 * the amount checks).
 */
public class SpaDmrRegistry {
    public static SpaDmrConfig limits;
}
