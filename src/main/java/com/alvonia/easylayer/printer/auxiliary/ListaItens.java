/*
 * Four public String fields, all null until assigned; no behaviour.
 */
package com.alvonia.easylayer.printer.auxiliary;

public class ListaItens {


    public String nomeItem;

    public String qtd;

    public String precoUnitario;

    public String precoTotal;
}
