/*
 * Static fields with no locking. banks starts empty and is replaced whole by IfscLookupApiRequest,
 * while transactions, limits and updateFlag stay null until something assigns them.
 */
package com.app.ipay.registry;

import app.api.ipay.model.TelnoBexConfig;
import app.billing.Bank;
import app.billing.KeyValuePair;
import app.billing.Transaction;

import java.util.ArrayList;
import java.util.List;

/**
 * What the IPay (TelnoBex) money-transfer screens have loaded, kept in memory for the process:
 * the bank list, the TelnoBex settings (also read as limits for the amount checks) and two
 * switches read through getValue(): the IPay service entry and the KYC update flag.
 */
public class BankRegistry {
    public static List<Bank> banks = new ArrayList<>();
    public static List<Transaction> transactions;
    public static TelnoBexConfig limits;
    // ipayService: the text under IPay's name in the money-transfer chooser; no call fills it.
    public static KeyValuePair ipayService = new KeyValuePair(), updateFlag;
}
