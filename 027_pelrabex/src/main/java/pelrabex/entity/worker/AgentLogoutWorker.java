package pelrabex.entity.worker;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstManagerClient;
import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.AgentLogoffUIEvent;
import pelrabex.entity.userevents.QueueLogoffUIEvent;
import pelrabex.util.LOGGER;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.asteriskjava.manager.action.QueueLogAction;

/**
 *
 * Sends all necessary messages to logout an
 * Agent.
 *
 */
public class AgentLogoutWorker extends PelraBexWorker implements Runnable {
    protected AstAgent aAgent;
    public AgentLogoutWorker(AstAgent agent){
        this.aAgent = agent;
    }
    @Override
    public void run(){
        Integer userid,q_id;
        AstServerConnection conn;
        AstManagerClient client;
        Hashtable queues;
        AstPeer peer = this.aAgent.getPeer();

        if(peer==null){
            reportTaskMessage("Agent seems not to be logged in." +
                            " So I can not logout an agent", false, 3);
            return;
        }

        if(peer.getHost()==null||peer.getHost().getManagerClient()==null){
            reportTaskMessage("Unable to logout agent. Unknown host.", false, -1);
            return;
        }
        client = peer.getHost().getManagerClient();

        if(client.getServerConnection()==null){
            reportTaskMessage("Unable to logout agent. No connection.", false, -1);
            return;
        }
        conn = client.getServerConnection();
        userid = this.getUserId(conn);
        if(userid==null||userid<=0){
            reportTaskMessage("Unable to logout agent. Invalid user.", false, -1);
            return;
        }

        // The agent's user id must match the peer's mask count, otherwise the stored data does not
        // belong together and nothing is changed.
        if(userid!=peer.getMaskCount()){
            reportTaskMessage("Unable to logout agent. Inpersistent data.", false, 3);
            return;
        }

        // A null result means reading failed, while an empty table means the agent is in no queue;
        // both stop the logout before the agent row is cleared.
        queues = this.getAgentQueues(conn,userid,this.aAgent.getMaskCount());
        if(queues==null){
            reportTaskMessage("Unable to logout agent. If the agent is logged in, he should be in a queue.", false, -1);
            return;
        }
        if(queues.isEmpty()){
            reportTaskMessage("Unable to hangup channel. This is not a .", false, -1);
            return;
        }

        // The agents row is cleared before any event is sent, so listeners only hear of a logoff
        // that was saved in the database.
        if(!this.clearAgentUser(userid, conn)){
            reportTaskMessage("Db-error. Failed to log out agent.", false, -1);
            return;
        }

        this.publishAgentLogoff(client);
        Enumeration qids = queues.keys();
        String queue;
        // The order of queues follows the Hashtable and is not fixed. If one queue fails to
        // delete, it is skipped silently and the loop goes on, but a missing name stops the loop
        // with the earlier queues already removed.
        while(qids.hasMoreElements()){
            q_id = (Integer)qids.nextElement();
            if(q_id!=null&&q_id>0){
                queue = (String)queues.get(q_id);
                if(queue==null){
                    reportTaskMessage("Error while removing agent. Could not find queue.", false, -1);
                    return;
                }
                // The logoff event and the REMOVEMEMBER log entry are sent only after the member
                // row was deleted.
                if(this.removeFromQueue(q_id, userid, conn)){
                    this.publishQueueLogoff(queue, peer,client);
                    this.removeQueueMember(queue, peer, client);
                }
            }
        }
        
    }

    /**
     * Gets all queues that the current agent
     * is a member of.
     * @param cn The connection used to execute the query
     * @param user_id The corresponding user id
     * @return the queue names by queue id or null if reading the result failed.
     */
    protected Hashtable getAgentQueues(AstServerConnection cn,int user_id,int agent_id){
        // The placeholders are filled with integers, so replaceAll sees no regex special
        // characters in the replacement.
        String query = "SELECT `q`.`_id`, `q`.`name` FROM  `agent_queues` AS " +
                "`aq`, `ast_queue_members` AS `qm`, `ast_queues` AS `q`" +
                " WHERE `aq`.`agent_id`= %AGENTID% " +
                "AND `aq`.`queue_id` = `qm`.`_queue_id` AND `qm`.`_user_id` = " +
                "%USERID% AND `q`.`_id` = `aq`.`queue_id` ";

        query = query.replaceAll("%AGENTID%", Integer.toString(agent_id));
        query = query.replaceAll("%USERID%", Integer.toString(user_id));

        int current;
        String name;
        Hashtable t = new Hashtable();
        
        // A null result from the query gives an empty table, so the caller reports that the agent
        // is in no queue rather than a database error.
        ResultSet res = cn.getButtond().query(query);
        if(res==null)
            return t;

        try {
            while(res.next()){
                current = res.getInt("_id");
                name = res.getString("name");
                // One row with a non-positive id or a null name voids the whole result, and null
                // is returned.
                if(current<=0||name==null){
                    res.close();
                    return null;
                }
                t.put(current, name);
            }

        } catch (SQLException ex) {
            LOGGER.out(3,ex.toString(),this);
            return null;
        }
        return t;
    }

    /**
     * Gets the corresponding id of a user from the
     * database that is associated with the agent.
     * @param cn The database connection used for the query
     * @return The userid of the user wich is associated with the agent
     */
    public Integer getUserId(AstServerConnection cn){
        // Looks the user up by the agent's mask count used as agents.id.
        String query = "SELECT `user_id` FROM `agents` WHERE `id` = "+Integer.toString(this.aAgent.getMaskCount());
        ResultSet res = cn.getButtond().query(query);
        if(res==null)
            return null;
        try {
            if(!res.next())
                return null;
            // A SQL NULL user_id reads back as 0, which run then rejects as an invalid user.
            return new Integer(res.getInt("user_id"));
        } catch (SQLException ex) {
            LOGGER.out(3,ex.toString(),this);
            return null;
        }
    }

    /**
     * Helper methode to get the correspoding extension
     * of a user.
     * @param cn The databaseconnction used for the query
     * @return The extension of the user associated with the agent.
     */
    protected String getExtension(Integer user_id,AstServerConnection cn){
        if(user_id==null || user_id<=0)
            return null;
        String query = "SELECT `name` FROM `ast_sipfriends` WHERE `_user_id` = "+user_id;
        ResultSet res = cn.getButtond().query(query);
        if(res==null){
            LOGGER.out(3, "No extension for user with id  "+user_id, this);
            return null;
        }
        try {
            if(!res.next())
                return null;
            return res.getString("name");
        } catch (SQLException ex) {
            Logger.getLogger(AgentLogoutWorker.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    protected boolean clearAgentUser(Integer user_id,AstServerConnection conn){
        // The user id is unboxed here, so it must not be null.
        if(user_id<=0)
            return false;
        if(conn==null)
            return false;
        // The update matches both the user id and the agent id, so it affects no row if another
        // user has taken the agent since; in that case false is returned.
        String query = "UPDATE `agents` SET `user_id` = 0 WHERE `user_id` = %UID% AND `id` = %AID%";
        query = query.replaceAll("%AID%", Integer.toString(this.aAgent.getMaskCount()));
        query = query.replaceAll("%UID%", Integer.toString(user_id));
        if(conn.getButtond().update(query)<=0){
            LOGGER.out(3, "Could not logout agent " + aAgent.getName(),this);
            return false;
        }
        return true;
    }

    /**
     * Helper methode to remove the agent (only corresponding to the database)
     * from the queue
     * @param queue_id The queue from where to remove the peer
     * @param user_id The corresponding user id of the peer
     * @param cn The connection to database to use for the sql query
     * @return true if the database entry had been removed, false otherwise
     */
    protected boolean removeFromQueue(Integer queue_id, Integer user_id,AstServerConnection cn){
        if(queue_id==null)
            return false;
        if(user_id==null || user_id<=0)
            return false;

        String query = "DELETE FROM `ast_queue_members` WHERE `_user_id` = " +
                "%UID% AND `_queue_id` = %QID%";
        query = query.replaceAll("%QID%", queue_id.toString());
        query = query.replaceAll("%UID%", Integer.toString(user_id));
        // Returns false when no row was deleted, for example if the member was already gone.
        if( cn.getButtond().update(query)<=0){
            LOGGER.out(3, "Could not remove peer from  queue " + queue_id.toString(), this);
            return false;
        }
        return true;
    }
    protected void publishAgentLogoff(AstManagerClient client){
        AgentLogoffUIEvent event = new AgentLogoffUIEvent(client);
        event.setAgent(aAgent.getName());
        client.sendUserEvent(event);
    }
    protected void publishQueueLogoff(String queue,AstPeer peer,AstManagerClient client){
        QueueLogoffUIEvent event = new QueueLogoffUIEvent(client);
        event.setQueue(queue);
        event.setUser(peer.getPeerName());
        client.sendUserEvent(event);
    }
    protected void removeQueueMember(String queue,AstPeer peer,AstManagerClient client){
        // Builds the queue log entry, with the uniqueid as "Agent/" plus the agent name and the
        // interface as "SIP/" plus the peer name; for example, agent 7 on peer 201 gives "Agent/7"
        // and "SIP/201".
        String uniqueid = "Agent/"+this.aAgent.getName();
        String interf = "SIP/"+peer.getPeerName();
        QueueLogAction log = new QueueLogAction(queue,"REMOVEMEMBER",interf,uniqueid,"REALTIME");
        client.sendActionWithTimeout(log, null);
    }
}
