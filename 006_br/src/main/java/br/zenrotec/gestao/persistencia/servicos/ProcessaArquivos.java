/*
 * Imports fixed-width product text files as manipulated products, either every regular file in a
 * "pendente" folder under the configured import folder or one given file. Processar stores the
 * parameter in a static field, reads each file through ImportarArquivo, then moves it into the
 * "importado" or "erro" sibling folder depending on the outcome. ImportarArquivo turns each line
 * into a ProdutoItem filled with values from that parameter and sends it either to
 * PersisteProdutoServidor, which writes it over its own ConnectViaServer, or to the registry's
 * server object. Processar must run first so the shared parameter is set.
 */
package br.zenrotec.gestao.persistencia.servicos;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ParametroImportacaoManipulado;
import br.zenrotec.gestao.persistencia.orcamento.CadastraProduto;
import br.zenrotec.orcamento.entidade.ProdutoEan;
import br.zenrotec.orcamento.entidade.ProdutoItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class ProcessaArquivos {
	
	/**
	 * Holds the parameter from the most recent Processar call; ImportarArquivo reads it on every
	 * line, so calling it without a prior Processar leaves it null.
	 */
	private static ParametroImportacaoManipulado parFilial;

	/**
	 * The returned flag is overwritten per file, so in folder mode it reports only the last file
	 * moved: true, false, true across three files returns true. It returns false when no base
	 * folder is configured, the pending folder is missing or holds no regular files.
	 */
	public boolean Processar(ParametroImportacaoManipulado parFilial, String caminho, boolean gravarNoServidor) throws IOException{
		
		ProcessaArquivos.parFilial = parFilial;
		
		String caminhoPendente = "pendente";
		String caminhoErro = "erro";
		String caminhoImportado = "importado";
		
		// This base folder is also the parent of the "importado" and "erro" destinations in the
		// single-file branch.
		String localImportacao = ProcessaArquivos.parFilial.getManipulacaoLojaImportaManipulado();
		boolean importouComSucesso = false;
		
		System.out.println("INICIANDO A IMPORTAÇÃO DOS MANIPULADOS \n");
		
		if (gravarNoServidor) {
			if (localImportacao == null || localImportacao.isEmpty()) {
				return false;
			}
			
			// Drops one trailing backslash, so "C:\imp\" becomes "C:\imp" before "/pendente" is
			// appended.
			if (localImportacao.charAt(localImportacao.length() - 1) == '\\') {
				localImportacao = localImportacao.substring(0, localImportacao.length() - 1);
			}
			
			File diretorio = new File(localImportacao+"/"+caminhoPendente);
			
			System.out.println("VERIFICANDO SE EXISTE A PASTA DE ARQUIVOS \n");
			System.out.println("localImportacao - caminhoPendente: " + localImportacao+"/"+caminhoPendente);
			System.out.println("FILE: " + diretorio.toPath());
			System.out.println("FOLDER EXISTS: " + diretorio.exists());
			
			if (diretorio.exists()) {
				
				System.out.println("PASTA DE ARQUIVOS LOCALIZADO \n");
				
				// listFiles gives null when the path is not a readable directory; then nothing is
				// imported and false is returned.
				File[] arquivos = diretorio.listFiles();
			
				if (arquivos != null) {
					
					System.out.println("ARQUIVOS LOCALIZADOS \n");
					
	                for (File arquivo : arquivos) {
	                    // Subfolders are skipped, and REPLACE_EXISTING lets a file overwrite a
	                    // same-named one already in the destination.
	                    if (arquivo.isFile()) {
	                    	if(ImportarArquivo(arquivo.getPath(), gravarNoServidor)) {
		                    	Files.move(Paths.get(arquivo.getPath()), Paths.get(localImportacao+"/"+caminhoImportado, arquivo.getName()), StandardCopyOption.REPLACE_EXISTING);
		                    	importouComSucesso = true; 
	                    	}
	                    	else {
		                    	Files.move(Paths.get(arquivo.getPath()), Paths.get(localImportacao+"/"+caminhoErro, arquivo.getName()), StandardCopyOption.REPLACE_EXISTING);
		                    	importouComSucesso = false;
				
	                    	}
	                    }
	                }
				}
			}
		}
		else {
			// The one file is moved into folders under the configured base folder, not beside its
			// own path.
			File arquivo = new File(caminho);
            if (arquivo.isFile()) {
            	if(ImportarArquivo(arquivo.getPath(), gravarNoServidor)) {
                	Files.move(Paths.get(arquivo.getPath()), Paths.get(localImportacao+"/"+caminhoImportado, arquivo.getName()), StandardCopyOption.REPLACE_EXISTING);
                	importouComSucesso = true; 
            	}
            	else {
                	Files.move(Paths.get(arquivo.getPath()), Paths.get(localImportacao+"/"+caminhoErro, arquivo.getName()), StandardCopyOption.REPLACE_EXISTING);
                	importouComSucesso = false;
		
            	}
            }	
            
		}
		
		
		System.out.println("FINALIZANDO PROCESSO \n");
		return importouComSucesso;
	}
	
	/**
	 * Reads the file line by line with fixed column positions and saves one product per line. Any
	 * exception on a line, such as a short line or a non-numeric field, ends the loop and returns
	 * false, but products saved from earlier lines stay saved. The reader is closed in the finally
	 * block.
	 */
	public static boolean ImportarArquivo(String path, boolean gravarNoServidor) throws FileNotFoundException, IOException {
	    BufferedReader ler = null;
	    int cont = 0;
	    
	    System.out.println("LENDO ARQUIVOS \n");
	    
	    // The reader is opened before the try, so a missing file throws FileNotFoundException
	    // instead of returning false.
	    ler = new BufferedReader(new FileReader(path));
	    
	    // A single ProdutoItem is reused for every line; each pass sets its fields again before it
	    // is saved.
	    ProdutoItem produto = new ProdutoItem();

	    try {
	        String linha;
	        
	        while ((linha = ler.readLine()) != null) {
	            
	            // Leading zeros are removed but one digit is kept: "00001234" becomes "1234" and
	            // "00000000" becomes "0".
	            produto.setCdPlu(linha.substring(0, 8).replaceFirst("^0+(?!$)", ""));
	            
	            String dsProd = linha.substring(8,33).trim();
	            
	            produto.setDsProd(dsProd);
	            produto.setDsUsual(dsProd);
	            
	            // The last two of the 11 digits are cents: "00000012345" is rebuilt as
	            // "000000123.45" and parsed as 123.45.
	            String vlrCusto = linha.substring(58,69);
	            produto.setVlrCusto(Utils.round(Float.parseFloat(vlrCusto.substring(0, vlrCusto.length() - 2) + "." + vlrCusto.substring(vlrCusto.length() - 2)), 2));
	            
	            String vlrVend = linha.substring(75,86);
	            produto.setVlrVenda(Utils.round(Float.parseFloat(vlrVend.substring(0, vlrVend.length() - 2) + "." + vlrVend.substring(vlrVend.length() - 2)), 2));
	            
	            // Columns 86 to 95 must form an integer with no spaces, or the parse throws and
	            // the file fails.
	            produto.setQtdEstoque(Integer.parseInt(linha.substring(86, 96)));
	            

	            // These fields come from the filial parameter; a non-numeric group, line or list
	            // code makes Integer.parseInt throw and the file fails.
	            produto.setNrNcmPar(parFilial.getManipulacaoNrNcm());
				produto.setCdCtr(Integer.parseInt(parFilial.getManipulacaoGrupoTributacao()));
				produto.setCdLinha(Integer.parseInt(parFilial.getManipulacaoLinhaProduto()));
				produto.setCdLista(Integer.parseInt(parFilial.getManipulacaoTipoLista()));
				produto.setApresEmbCp(1);
				produto.setApresEmbCp(1);
				produto.setApresEmbVd(1);
				produto.setApresQdVd(1);
				produto.setStsProd(0);
				produto.setCtrPmc(0);
				produto.setProdUsoCont(0);
				produto.setFlagRequerReceit(0);
				produto.setFlagProdutoControlado(0);
				produto.setCdFabric(0);
				produto.setVlrOferta(0.0);
				// The same service code is written in the spelling chosen by the NFSE format; a
				// null format throws NullPointerException from the switch and is caught as a
				// failure.
				switch (parFilial.getNFSEFormatoValorAtividade()) {
                case "1": 
                	produto.setNrServMun("407"); 
                    break;
                case "2": 
                	produto.setNrServMun("0407"); 
                    break;
                case "3": 
                	produto.setNrServMun("04.07"); 
                    break;
                case "4": 
                	produto.setNrServMun("4.07"); 
                    break;
                default: 
                	produto.setNrServMun("0"); 
                    break;
            }

				ProdutoEan itemEan = new ProdutoEan();
				itemEan.setEan(produto.getCdPlu()); // o EAN é o próprio código PLU
				itemEan.setCxFech(0);
				itemEan.setEnvioPdv(0);
				List<ProdutoEan> listaItemEan = new ArrayList<>();
				listaItemEan.add(itemEan);
				produto.setLstEan(listaItemEan);
				// The product gets one EAN entry and the filial list from the parameter.
				produto.setLstProdFilial(parFilial.getListaFiliais());
				
				
	            if(gravarNoServidor) {
	            	PersisteProdutoServidor(produto);
	            }
	            else {
	            	RegistryGlobal.getServer().putGravaProduto(produto);
	            }
	            
	        }

	        return true;
	    } catch(Exception ex) {
	            return false;
	    } finally {
	        ler.close();
	    }
	}

	/**
	 * Commits twice on one connection, so the product stays registered even if aplicarTributacao
	 * then throws. A RetornoException rises to ImportarArquivo, where it becomes false, and the
	 * connection is closed in every case.
	 */
	private static void PersisteProdutoServidor(ProdutoItem produtoItem) throws RetornoException {
		ConnectViaServer connect = null;
		try {
			connect = new ConnectViaServer();
			CadastraProduto cadastraProduto = new CadastraProduto(connect);
			cadastraProduto.cadatroProdutoManipulado(produtoItem);
			connect.commit();
			
			// aplica as configurações de tributação ao produto
			cadastraProduto.aplicarTributacao(produtoItem);
			connect.commit();
		}
		finally {
			if (connect != null) {
				connect.fecharConexao();
			}
		}
	}
}
