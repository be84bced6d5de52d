/*
 * Read-only holder for one bank card's owner, bank, city, address and card number plus autoId. It
 * has no setters or constructor, so every field stays null unless something fills it reflectively.
 */
package com.gartadex.model;

public class BankList {

    private String autoId;
    private String cardOwnerName;
    private String bankName;
    private String bankCity;
    private String bankAddress;
    private String backcardNumber;

    public String getAutoId() {
        return autoId;
    }

    public String getCardOwnerName() {
        return cardOwnerName;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCity() {
        return bankCity;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getBackcardNumber() {
        return backcardNumber;
    }
}
