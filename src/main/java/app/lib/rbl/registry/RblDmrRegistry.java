/*
 * Plain static fields: each is null until a request assigns it, and a later assignment replaces
 * the whole value.
 */
package app.lib.rbl.registry;

import app.api.rbl.model.RblDmrConfig;
import app.billing.Transaction;
import app.telnobex.model.Beneficiary;

import java.util.List;

/**
 * What the RBL money-transfer screens have loaded, kept in memory for the process: the
 * beneficiaries, their transfers and the RBL settings (also read as limits for the amount checks).
 */
public class RblDmrRegistry {
    /**
     * Null before the first load.
     */
    public static List<Beneficiary> beneficiaries;
    public static List<Transaction> transactions;
    public static RblDmrConfig limits;
}
