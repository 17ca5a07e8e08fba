package app.api.spa.model;

import app.api.data.DmrConfig;

/**
 * The SPaisa money-transfer settings from the app settings call ("spaisadmr" section).
 */
public class SpaDmrConfig extends DmrConfig {
}
