/*
 * Stores, reads and deletes the links between one payment code (CD_CTR_PGTO) and company, branch,
 * debit and launch codes in RC_CREDIARIO_FECHA_PGTO_RC_CRED. cadastrar writes a batch of links
 * that share one payment code, consultarFechamento reads them back by that code, and remover
 * deletes them all by the same code. The connection comes from the caller through AbstractDao, and
 * any SQLException is rethrown as BaixaFaturaException.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.RcCrediarioFechaPgtoRcCred;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcCrediarioFechaPgtoRcCred extends AbstractDao {

	public CadastraRcCrediarioFechaPgtoRcCred(Connection conexao){
		super(conexao);
	}
	
	/**
	 * 
	 * @param lstObjeto
	 * @return true - sucesso
	 * @throws BaixaFaturaException
	 */
	public boolean cadastrar(List<RcCrediarioFechaPgtoRcCred> lstObjeto) throws BaixaFaturaException{
		PreparedStatement stUpd = null;
		ResultSet rsUpd = null;
		try{
			StringBuffer sqlInt = new StringBuffer();
			sqlInt.append("INSERT INTO RC_CREDIARIO_FECHA_PGTO_RC_CRED");
			sqlInt.append("(CD_CTR_PGTO, CD_EMP, CD_FILIAL, CD_RC_DEB, CD_DP_LANC)");
			sqlInt.append("VALUES	(?, ?, ?, ?, ?)");
			stUpd = conexao.prepareStatement( sqlInt.toString() );
			
			// The payment code is bound once from the first element and stays bound for every
			// execute in the loop, because JDBC keeps parameter values until they are set again,
			// so every row gets the first element's CD_CTR_PGTO. An empty list makes get(0) throw
			// IndexOutOfBoundsException, which this catch does not handle.
			stUpd.setInt(1, lstObjeto.get(0).getCdCtrPgto());
			// Only parameters 2 to 5 change per element, and one insert runs per element; if an
			// insert fails midway, the rows already executed are not undone here.
			for(RcCrediarioFechaPgtoRcCred objeto : lstObjeto){
				stUpd.setInt( 2, objeto.getCdEmp() );
				stUpd.setInt( 3, objeto.getCdFilial() );
				stUpd.setInt( 4, objeto.getCdRcDeb() );
				stUpd.setInt( 5, objeto.getCdDpLanc() );
				stUpd.execute();
			}
			return true;
			
		}catch(SQLException ex){
			throw new BaixaFaturaException("Erro ao cadastrar vínculo laçamento de crédito entre crédito e debito crediário: " + Utils.getStringErroSQLException(ex), ex);
		}finally{
			super.fecharCursores(rsUpd, stUpd);
		}
	}
	
    public List<RcCrediarioFechaPgtoRcCred> consultarFechamento(int cdCtrPgto) throws BaixaFaturaException{
        PreparedStatement stConsulta = null;
        ResultSet rsConsulta = null;
        // Created before the query, so a code with no links yields an empty list rather than null;
        // rows come in whatever order the database returns, since there is no ORDER BY.
        List<RcCrediarioFechaPgtoRcCred> lst = new ArrayList<RcCrediarioFechaPgtoRcCred>();
        try{
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT * ");
            sql.append("FROM RC_CREDIARIO_FECHA_PGTO_RC_CRED ");
            sql.append("WHERE CD_CTR_PGTO = ? ");
            stConsulta = conexao.prepareStatement( sql.toString() );
            stConsulta.setInt( 1, cdCtrPgto );
            rsConsulta = stConsulta.executeQuery();

            while(rsConsulta.next()){
                RcCrediarioFechaPgtoRcCred objeto = new RcCrediarioFechaPgtoRcCred();
                lst.add( objeto );
                objeto.setCdCtrPgto( rsConsulta.getInt( "CD_CTR_PGTO" ) );
                objeto.setCdDpLanc( rsConsulta.getInt( "CD_DP_LANC" ) );
                objeto.setCdEmp( rsConsulta.getInt( "CD_EMP" ) );
                objeto.setCdFilial( rsConsulta.getInt( "CD_FILIAL" ) );
                objeto.setCdRcDeb( rsConsulta.getInt( "CD_RC_DEB" ) );

            }
            return lst;
        }catch(SQLException ex){
            throw new BaixaFaturaException("Erro ao capturar vínculo laçamento de crédito entre crédito e debito crediário: " + Utils.getStringErroSQLException(ex), ex);
        }finally{
            super.fecharCursores(rsConsulta, stConsulta);
        }
    }	
    
	public void remover(int cdCtrPgto) throws BaixaFaturaException{
        PreparedStatement stUpd = null;
        ResultSet rsUpd = null;
        try{
            StringBuffer sqlDel = new StringBuffer();
            sqlDel.append("DELETE RC_CREDIARIO_FECHA_PGTO_RC_CRED ");
            // Removes every link for the payment code; finding no matching rows is not treated as
            // an error.
            sqlDel.append(" WHERE CD_CTR_PGTO = ?");

            stUpd = conexao.prepareStatement(sqlDel.toString());
            stUpd.setInt(1, cdCtrPgto);
            stUpd.execute();
            
        }catch(SQLException ex){
            throw new BaixaFaturaException("Erro ao remover vínculo laçamento de crédito entre crédito e debito crediário: " + Utils.getStringErroSQLException(ex), ex);
        }finally{
            super.fecharCursores(rsUpd, stUpd);
        }   
	}
	
}
