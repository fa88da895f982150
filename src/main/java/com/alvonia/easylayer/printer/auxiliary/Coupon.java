/*
 * Public mutable fields with no behaviour. Every field is a String except the Integer
 * tamanhoListaItens, and all start as null because none has an initializer.
 */
package com.alvonia.easylayer.printer.auxiliary;

public class Coupon {
    public String nomeFantasia;
    public String razaoSocial;
    public String endereco;
    public String cnpj;
    public String ieNumber;
    public String imNumber;
    public String extratoNo;
    public String data;
    public String nomeCliente;
    public String cpf;
    public String numeroPedido;
    public Integer tamanhoListaItens;
    public String vouncher;
    public String subtotal;
    public String taxaServico;
    public String desconto;
    public String total;
    public String dinheiro;
    public String totalPago;
    public String troco;
    public String propaganda;
    public String sat;
}
