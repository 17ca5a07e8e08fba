package app.api.rbl.model;

import app.api.data.DmrConfig;

/**
 * The RBL money-transfer settings from the app settings call ("rbldmr" section).
 */
public class RblDmrConfig extends DmrConfig {
}
