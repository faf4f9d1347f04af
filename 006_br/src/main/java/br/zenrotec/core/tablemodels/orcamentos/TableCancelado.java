/*
 * Order table with the base columns and behaviour unchanged.
 */
package br.zenrotec.core.tablemodels.orcamentos;

public class TableCancelado extends br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento {

}
