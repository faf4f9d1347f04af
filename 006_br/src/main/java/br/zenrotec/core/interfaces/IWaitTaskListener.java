package br.zenrotec.core.interfaces;

/**
 * Interface deverá ser implementado por classes que podem ser chamadas após a thread derivada de trabalhar tarefas
 * independentes em segundo plano
 * 
 */
public interface IWaitTaskListener<T> {

    /**
     * Recebe o resultado da tarefa; é chamado na thread de segundo plano, logo após a tarefa ser concluída.
     * 
     * @param resultado
     *            este valor será fornecido após a tarefasser concluida. Se o valor não é encontrao ou não pode ser
     *            calculado, vai ser <code>null</code>
     */
    public void posWait(T resultado);
}
