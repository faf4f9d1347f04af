package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;

public class AddNewAgentWorker extends PelraBexWorker implements Runnable {
    private int agentId;
    private AstServerConnection connection;

    /**
     *Runnable to add a new agent.
     * @param agentId The id of the new agent
     * @param connection The connection used to insert the agent
     */
    public AddNewAgentWorker(int agentId,  AstServerConnection connection){
    }
    /**
     * Always throws UnsupportedOperationException when it is run.
     */
    @Override
    public void run() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
