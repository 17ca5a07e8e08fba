/*
 * Plain static fields with no locking. The loaders shown assign a new list instead of editing the
 * old one, so a list a screen already holds keeps its rows after a later load.
 */
package app.main.transfer.repository;

import app.api.eko.model.EkoDmrConfig;
import app.billing.Bank;
import app.billing.CustomerProfile;
import app.telnobex.model.Beneficiary;

import java.util.ArrayList;
import java.util.List;

/**
 * What the Eko money-transfer screens have loaded, kept in memory for the process: the bank list,
 * the remitter's beneficiaries and transactions, and the Eko settings (read as
 * current for the screen title and message, and as limits for the amount checks).
 */
public class BankRepository {
    public static List<Bank> items;
    /**
     * Starts as an empty list, while items, transactions, current and limits stay null until
     * something assigns them.
     */
    public static List<Beneficiary> beneficiaries = new ArrayList<>();
    public static List<CustomerProfile> transactions;
    public static EkoDmrConfig current, limits;
}
