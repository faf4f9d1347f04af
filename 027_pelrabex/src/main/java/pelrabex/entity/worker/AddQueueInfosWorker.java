/*
 * Runs connection.loadQueueInfos for one queue, on its own thread when started. When run, it does
 * nothing if either the queue or the connection given to the constructor is null.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;

public class AddQueueInfosWorker extends Thread{
    private AstServerConnection connection;
    private AstQueue queue;
    public AddQueueInfosWorker(AstQueue queue,AstServerConnection connection){
        this.connection = connection;
        this.queue = queue;
    }
    @Override
    public void run(){
        if(this.connection!=null && this.queue!=null)
            this.connection.loadQueueInfos(queue);
    }
}
