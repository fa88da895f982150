/*
 * A mutable holder for everything Xml.generateBitmapByViewID draws: text fields, four Bitmaps and
 * two index-paired lists for item rows. Most String fields start with non-null text, so a receipt
 * renders even if only some setters are called. reasonSocial, observText, numberSat and all
 * Bitmaps start null instead. Getters return the stored reference and setters store their argument
 * unchecked; nothing is copied, formatted or validated.
 */
package com.alvonia.easylayer.printer.auxiliary;

import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.List;

public class Receipt {

    /**
     * Null by default, so the logo ImageView gets no bitmap unless this is set.
     */
    private Bitmap logoReceiptHead = null;

    private String nameFantasy = "Loja Exemplo";

    /**
     * Starts null; TextView.setText treats null as empty, so this line prints blank until set.
     */
    private String reasonSocial = null;

    private String adressRef = "Rua Exemplo, 100, Centro, Cidade/UF";

    private String cpfCnpjLocal = "00.000.000/0000-00";

    private String paymentType = "Debito";

    private String cardNumber = "0000000000";

    private String IENumber = "IE Number";

    private String IMNumer = " IM Number";

    private String numberExtract = "Extrato No. 0002";

    private String headCoupon = "Cumpom Fiscal Eletrônico - Sat";

    private String nameUser = "Fulano de Tal";

    private String cpfCnpjUser = "000000000-00";

    /**
     * Amounts are plain Strings printed exactly as given; no arithmetic or number formatting is
     * applied anywhere in this class.
     */
    private String valueTotal = "50,00";

    private String valuePay = "100.00";

    private String valueReturn = "45,00";

    /**
     * Null by default, like numberSat, so both lines render empty text unless set.
     */
    private String observText = null;

    private String numberSat = null;

    private String dateHour = "22/06/2022 - 08:30: 37";

    private String codeNumber1 = "9999 9999 9999 9999 8888 7780";

    private String codeNumber2 = "9999 9999 9999 9999 9999";

    /**
     * All three image slots default to null and stay blank when drawn until a Bitmap is supplied.
     */
    private Bitmap imageCodebar1 = null;

    private Bitmap imageCodebar2 = null;

    private Bitmap imageQrCode = null;

    /**
     * A one-element list from Arrays.asList is fixed-size, so add or remove on the default throws
     * UnsupportedOperationException. Entry i pairs with entry i of listValueItens.
     */
    private List<String> listItens = Arrays.asList("01 000000023 Desodorante ");

    /**
     * Must have at least as many entries as listItens, since the adapter reads this list at every
     * item index.
     */
    private List<String> listValueItens = Arrays.asList("7.00");

    public List<String> getListItens() {
        return listItens;
    }

    /**
     * Stores the caller's list itself, so later changes to it show up in the next render. A null
     * list makes the adapter throw when it asks for the row count.
     */
    public void setListItens(List<String> listItens) {
        this.listItens = listItens;
    }

    public List<String> getListValueItens() {
        return listValueItens;
    }

    /**
     * Keep this list's length at least that of listItens. For example, three items with two values
     * fails when the third row binds.
     */
    public void setListValueItens(List<String> listValueItens) {
        this.listValueItens = listValueItens;
    }

    public Bitmap getLogoReceiptHead() {
        return logoReceiptHead;
    }

    public void setLogoReceiptHead(Bitmap logoReceiptHead) {
        this.logoReceiptHead = logoReceiptHead;
    }

    public String getNameFantasy() {
        return nameFantasy;
    }

    public void setNameFantasy(String nameFantasy) {
        this.nameFantasy = nameFantasy;
    }

    public String getReasonSocial() {
        return reasonSocial;
    }

    public void setReasonSocial(String reasonSocial) {
        this.reasonSocial = reasonSocial;
    }

    public String getAdressRef() {
        return adressRef;
    }

    public void setAdressRef(String adressRef) {
        this.adressRef = adressRef;
    }

    public String getCpfCnpjLocal() {
        return cpfCnpjLocal;
    }

    public void setCpfCnpjLocal(String cpfCnpjLocal) {
        this.cpfCnpjLocal = cpfCnpjLocal;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getIENumber() {
        return IENumber;
    }

    public void setIENumber(String IENumber) {
        this.IENumber = IENumber;
    }

    public String getIMNumer() {
        return IMNumer;
    }

    public void setIMNumer(String IMNumer) {
        this.IMNumer = IMNumer;
    }

    public String getNumberExtract() {
        return numberExtract;
    }

    public void setNumberExtract(String numberExtract) {
        this.numberExtract = numberExtract;
    }

    public String getHeadCoupon() {
        return headCoupon;
    }

    public void setHeadCoupon(String headCoupon) {
        this.headCoupon = headCoupon;
    }

    public String getNameUser() {
        return nameUser;
    }

    public void setNameUser(String nameUser) {
        this.nameUser = nameUser;
    }

    public String getCpfCnpjUser() {
        return cpfCnpjUser;
    }

    public void setCpfCnpjUser(String cpfCnpjUser) {
        this.cpfCnpjUser = cpfCnpjUser;
    }

    public String getValueTotal() {
        return valueTotal;
    }

    public void setValueTotal(String valueTotal) {
        this.valueTotal = valueTotal;
    }

    public String getValuePay() {
        return valuePay;
    }

    public void setValuePay(String valuePay) {
        this.valuePay = valuePay;
    }

    public String getValueReturn() {
        return valueReturn;
    }

    public void setValueReturn(String valueReturn) {
        this.valueReturn = valueReturn;
    }

    public String getObservText() {
        return observText;
    }

    public void setObservText(String observText) {
        this.observText = observText;
    }

    public String getNumberSat() {
        return numberSat;
    }

    public void setNumberSat(String numberSat) {
        this.numberSat = numberSat;
    }

    public String getDateHour() {
        return dateHour;
    }

    public void setDateHour(String dateHour) {
        this.dateHour = dateHour;
    }

    public String getCodeNumber1() {
        return codeNumber1;
    }

    public void setCodeNumber1(String codeNumber1) {
        this.codeNumber1 = codeNumber1;
    }

    public String getCodeNumber2() {
        return codeNumber2;
    }

    public void setCodeNumber2(String codeNumber2) {
        this.codeNumber2 = codeNumber2;
    }

    public Bitmap getImageCodebar1() {
        return imageCodebar1;
    }

    public void setImageCodebar1(Bitmap imageCodebar1) {
        this.imageCodebar1 = imageCodebar1;
    }

    public Bitmap getImageCodebar2() {
        return imageCodebar2;
    }

    public void setImageCodebar2(Bitmap imageCodebar2) {
        this.imageCodebar2 = imageCodebar2;
    }

    public Bitmap getImageQrCode() {
        return imageQrCode;
    }

    public void setImageQrCode(Bitmap imageQrCode) {
        this.imageQrCode = imageQrCode;
    }
}
