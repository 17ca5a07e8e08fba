package app.api.eko.model;

import app.api.data.DmrConfig;

/**
 * The Eko money-transfer settings from the app settings call ("ekodmr" section).
 */
public class EkoDmrConfig extends DmrConfig {
}
