/*
 * Product list panel whose typed constructor hands a TableItensPedidoPBM model to PnlListaProduto.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.tablemodels.TableItensPedidoPBM;

public class PnlListaProdutoPBM extends PnlListaProduto {

    public PnlListaProdutoPBM(TableItensPedidoPBM itensPedidoPBM) {
        super(itensPedidoPBM);

    }

    public PnlListaProdutoPBM() {

    }


}
