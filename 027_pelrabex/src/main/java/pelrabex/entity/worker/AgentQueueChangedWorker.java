package pelrabex.entity.worker;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.AgentQueueAddedUIEvent;
import pelrabex.entity.userevents.AgentQueueRemovedUIEvent;
import pelrabex.entity.userevents.QueueLoginUIEvent;
import pelrabex.entity.userevents.QueueLogoffUIEvent;
import pelrabex.util.LOGGER;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.asteriskjava.manager.action.QueueLogAction;

/**
 *  base class for all agent/queue related operations
 */
abstract public class AgentQueueChangedWorker extends PelraBexWorker{

    /**
     * Shared state for all agent/queue workers: the agent acted on, the queue the worker was built
     * for, and the connection whose buttond runs all SQL.
     */
    protected AstAgent aAgent;
    protected AstQueue aQueue;
    protected AstServerConnection con;

    public AgentQueueChangedWorker(AstAgent agent, AstQueue workQueue, AstServerConnection connection) {
        super();
        this.aAgent = agent;
        this.aQueue = workQueue;
        this.con = connection;
    }

    /**
     * Adds the queue to the agent in the db
     * Does *NOT* touch the queue
     *
     * @param queue The Queue to add
     * @return true on success, otherwise false
     */
    protected boolean addQueue(AstQueue queue){

        // replaceAll treats the placeholder as a regex, but it has no special characters, so it
        // matches literally. The inserted values are integer strings.
        String sql  = "INSERT INTO `agent_queues` ( `agent_id`, `queue_id`) VALUES ( %AGENTID%, %QUEUEID%)";

        sql = sql.replaceAll("%AGENTID%", Integer.toString(aAgent.getMaskCount()));
        sql = sql.replaceAll("%QUEUEID%", Integer.toString(queue.getMaskCount()));

        // Only a negative result counts as failure, so an insert that affects zero rows still
        // returns true.
        int count = con.getButtond().update(sql);

        if( count < 0){
            return false;
        }

        return true;
    }

    /**
     * Removes the queue from agent in db
     * DOES *NOT* touch the queue
     *
     * @param queue  The Queue to remove
     * @return true on success, otherwise false
     */
    protected boolean removeQueue(AstQueue queue){

        // Same success rule as addQueue: deleting zero rows (agent not in the queue) still returns
        // true.
        String sql  = "DELETE FROM `agent_queues` WHERE `agent_id` = %AGENTID%  AND `queue_id` = %QUEUEID%";

        sql = sql.replaceAll("%AGENTID%", Integer.toString(aAgent.getMaskCount()));
        sql = sql.replaceAll("%QUEUEID%", Integer.toString(queue.getMaskCount()));

        int count =  con.getButtond().update(sql);

        return count >= 0;
    }


    /**
     * Determines whether the agent is a member of a specific queue
     *
     * @param queue  The queue to check
     * @return 1: agent in q, 2: one or more qs on other host, 0 otherwise, 9 error
     */
    protected int getQueueStatus(AstQueue queue){

        // Joins each of the agent's queues with its host id so the host can be compared below.
        String sql  = "SELECT `aq`.`queue_id`, `q`.`_host_id` FROM `agent_queues` AS `aq`, `ast_queues` AS `q` WHERE `aq`.`queue_id` = `q`.`_id` AND `aq`.`agent_id` = ";
        sql += Integer.toString(aAgent.getMaskCount());

        int ret = 0;

        ResultSet rs = con.getButtond().query(sql);
        if (rs == null){
           LOGGER.out(3,"No resultset for query: " + sql, this);
           // 9 is the error code, kept apart from the status values 0, 1 and 2.
           return 9;
        }


        try{
            while ( rs.next() ){
                int qid = rs.getInt("queue_id");
                int hid = rs.getInt("_host_id");

                // The host check runs before the queue id match. A row on another host ends the
                // scan with 2, even if a later row would have matched the queue, so row order can
                // change the result.
                if(queue.getHost().getMaskCount() != hid) {
                    ret = 2;
                    break;
                }else if( queue.getMaskCount() == qid ){
                    ret = 1;
                    break;
                }
            }

            rs.close();
        }catch (SQLException ex) {
           LOGGER.out(3, "Sql error while reading query result for query: " + sql, this);
           LOGGER.out(3,ex.toString() , this);
           return 9;
        }

        return ret;
    }

    /**
     * Get number of queues a agent is member in
     *
     * @param queue the queue to check
     * @return <0: not in queue, >0: number of queues, 9: error
     */
    protected int getQueueCount(AstQueue queue){
        // count includes every queue of the agent, not only the one checked.
        int count = 0;
        boolean inQueue = false;

        String sql  = "SELECT `aq`.`queue_id` FROM `agent_queues` AS `aq` WHERE `aq`.`agent_id` = ";
        sql += Integer.toString(aAgent.getMaskCount());

        ResultSet rs = con.getButtond().query(sql);
        if (rs == null){
           LOGGER.out(3,"No resultset for query: " + sql,this);
           return 9;
        }

        try{
            while (rs.next()){
                int qid = rs.getInt("queue_id");

                count++;
                if( queue.getMaskCount() == qid ){
                    inQueue = true;
                }
            }

            rs.close();
        }catch (SQLException ex) {
           LOGGER.out(3,"Sql error while reading query result for query: " + sql,this);
           LOGGER.out(3, ex.toString(),this);
           return 9;
        }

        // If the agent is not in the queue, the result is -1 no matter how many other queues it
        // has. Callers treat <= 0 as not a member.
        if (! inQueue ){
            return -1;
        }

        return count;
    }


    /**
     * Determines whether a user can move between two queues
     *
     * @param source Source queue
     * @param destination Destination queue
     * @return true when yes, otherwise false
     */
    protected boolean canMoveBetweenQueues(AstQueue source, AstQueue destination){


        if (source == null || destination == null){
            LOGGER.out(3,"Can not move agent between queues. Source or destination in unknown.",this);
            return false;
        }



        /*
         *   Check which queues the agent is member in to be able to deny a move.
         *   Rule is, agent must be member of the source queue and can not be:
         *
         *   - member of the destination
         *   - member of another queue on a host other than the destination host
         */

        HashMap<Integer, Integer> qlist = new HashMap<Integer, Integer>();

        // Same join as getQueueStatus: maps queue id to host id for every queue of the agent.
        String sql  = "SELECT `aq`.`queue_id`, `q`.`_host_id` FROM `agent_queues` AS `aq`, `ast_queues` AS `q` WHERE `aq`.`queue_id` = `q`.`_id` AND `aq`.`agent_id` = ";
        sql += Integer.toString(aAgent.getMaskCount());

        ResultSet rs = con.getButtond().query(sql);
        // A missing result set denies the move without logging.
        if (rs == null){
            return false;
        }

        // On an SQLException the rows read so far stay in qlist, and the checks below use that
        // partial map.
        try {
            while (rs.next()) {
                qlist.put(rs.getInt("queue_id"), rs.getInt("_host_id"));
            }
        }catch (SQLException ex) {
           LOGGER.out(3,"Error checking mivability of agent in db",this);
           LOGGER.out(3, ex.toString(),this);
        }

        if( ! qlist.containsKey(source.getMaskCount())){
            LOGGER.out(3,"Source queue does not exist: Q"+ source.getNumber(),this);
            return false;
        }



        if (qlist.containsKey(destination.getMaskCount())){
            LOGGER.out(3,"Destination queue already exist: Q"+ destination.getNumber(),this);
            return false;
        }

        // The source is dropped so that only the queues the agent keeps take part in the host
        // check.
        qlist.remove(source.getMaskCount());

        /*
         * 	If we get here we know that the the agent is member of the source queue i.e. should be moved.
         *  All remaining queues must be on the same host as the destination.
         */

        if (qlist.isEmpty()){
            return true;
        }

        Integer[] hosts = new Integer[ qlist.size() ];
        qlist.values().toArray(hosts);
        for (int q = 0; q < hosts.length; q++) {

            // hosts[q] is unboxed for the comparison, so host ids are compared by value. Example:
            // remaining hosts {3, 3} with destination host 3 passes; {3, 4} fails.
            if(  hosts[q] != destination.getHost().getMaskCount() ){

                LOGGER.out(3,"Destination queue on wrong host: Q"+ destination.getNumber(),this);
                return false;
            }
        }

        return true;
    }


    /**
     * Checks whether the queue is assigned to the agent in the db
     * @param q the queue to check
     * @return true when it is, false when not, null on error
     */
    protected Boolean isAgentInQueue(AstQueue q){
        String sql  = "SELECT `queue_id` FROM  `agent_queues`  WHERE `agent_id`= %AGENTID% AND `queue_id` = %QUEUEID%";

        sql = sql.replaceAll("%AGENTID%", Integer.toString(aAgent.getMaskCount()));
        sql = sql.replaceAll("%QUEUEID%", Integer.toString(q.getMaskCount()));

        HashSet<Integer> ql = new HashSet<Integer>();
        ResultSet rs = con.getButtond().query(sql);
        // null means the query failed, which callers can tell apart from false (no such row).
        if (rs == null){ return null; }

        try{
            // Any returned row means the agent is assigned to the queue.
            return rs.next();
        }catch (SQLException ex) {
            LOGGER.out(3,ex.toString(),this);
            return null;
        }
    }


    /**
     * gets the user id of an agent
     *
     * @return user id or null if not found or when error
     */
    public Integer getAgentUserId(){
        String sql = "SELECT `user_id` FROM `agents` WHERE `id` = " + Integer.toString(aAgent.getMaskCount());
        ResultSet rs = con.getButtond().query(sql);

        if (rs != null){
            try{
                if( ! rs.next() ){
                    return null;
                }

                // getInt turns an SQL NULL user_id into 0. Callers treat a value <= 0 as not
                // logged in.
                return new Integer(rs.getInt("user_id"));
            }catch (SQLException ex) {
                LOGGER.out(3,ex.toString(),this);
                return null;
            }
        }

        return null;
    }

    /**
     * gets the extension for a given user id
     *
     * @param userid the user id to lookup
     * @return string or null when no extension is found
     */
    protected String getExtensionName(Integer userid) {


        // Ids <= 0 mean no user, so no query is run.
        if( userid == null || userid <= 0){
            return null;
        }

        String sql = "SELECT `name` FROM `ast_sipfriends` WHERE `_user_id` = " + userid;
        ResultSet rs = con.getButtond().query(sql);
        if (rs == null){
            LOGGER.out(3,"No extension for user with id  " + userid ,this);
            return null;
        }

        try {
            if( rs.next() ){
                return rs.getString("name");
            }
        } catch (SQLException ex) {
            Logger.getLogger(AgentQueueChangedWorker.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }


    /**
     * Gets the pause state for adding a new member in a given queue
     *
     * @param queue the queue to add to
     * @param userid the user to add
     * @return -1 on error, >=0 on success <p> 0 member not paused in any queue <p> 1 member paused in other queue(s) <p> 2 member in current queue (no need to add but update)
     */
    protected int getMemberPauseState(AstQueue queue, Integer userid){

        if(queue == null){
            return -1;
        }

        if( userid == null || userid <= 0){
            return -1;
        }

        int ret = 0;
        int count = 0;
        boolean inQueue = false;
        String sql = "SELECT `_queue_id`, `paused` FROM `ast_queue_members` WHERE `_user_id` = " + Integer.toString(userid);
        ResultSet rs = con.getButtond().query(sql);

        try{
            while (rs.next()){
                int qid = rs.getInt("_queue_id");
                int paused = rs.getInt("paused");

                if( qid == queue.getMaskCount()){
                    inQueue = true;
                }

                // The paused values are summed, so one paused row anywhere makes count > 0.
                count += paused;
            }
            rs.close();
        }catch (SQLException ex) {
            Logger.getLogger(AgentQueueChangedWorker.class.getName()).log(Level.SEVERE, null, ex);
            return -1;
        }


        // Membership in the given queue takes priority over pause state: the result is 2 even if
        // the member is paused.
        if( inQueue){
            return 2;
        }

        if( count > 0 ){
            ret = 1;
        }


        return ret;
    }

    /**
     * Adds queue for a user in db so asterisk can start using it
     *
     * @param queue the queue to add to
     * @param peername the peer to add
     * @param userid the user to add
     * @param pause if not 0 add in paused state
     * @return true at sucess, otherwise false
     */
    protected boolean addQueueMember(AstQueue queue, String peername, int userid, int pause){



        if(queue == null){
            return false;
        }

        // A negative pause is rejected. Any other value is mapped to 0 or 1 below.
        if (peername == null || userid <= 0 || pause < 0){
            return false;
        }


        String sql = "INSERT INTO `ast_queue_members` ( `queue_name`, `_queue_id`, `interface`, `_user_id`, `paused` ) VALUES ( \"%QNAME%\", %QID%, \"%IFACE%\", %UID%, %PAUSED% )";

        // The queue number goes inside a double-quoted SQL literal.
        sql = sql.replaceAll("%QNAME%", queue.getNumber());
        sql = sql.replaceAll("%QID%", Integer.toString(queue.getMaskCount()));
        sql = sql.replaceAll("%IFACE%", "SIP/" + peername);
        sql = sql.replaceAll("%UID%", Integer.toString(userid));

        String spause = "0";
        // Any pause >= 1 is stored as 1. For example, a pause state of 2 is stored as paused = 1.
        if(pause >= 1){
            spause = "1";
        }

        sql = sql.replaceAll("%PAUSED%", spause );
        int res = con.getButtond().update(sql);
        // Exactly one inserted row counts as success.
        if( res <= 0 || res > 1){
            LOGGER.out(3,"Could not add peer " + peername + " to queue " + queue.getNumber(), this);
            return false;
        }

        return true;
    }

    /**
     * Removses queue for a user in db
     *
     * @param queue the queue to add to
     * @param userid the user to add
     * @return true at sucess, otherwise false
     */
    protected boolean removeQueueMember(AstQueue queue, Integer userid){

        if(queue == null){
            return false;
        }

        if( userid == null || userid <= 0 ){
            return false;
        }

        String sql = "DELETE FROM `ast_queue_members` WHERE `_user_id` = %UID% AND `_queue_id` = %QID%";

        sql = sql.replaceAll("%QID%", Integer.toString(queue.getMaskCount())) ;
        sql = sql.replaceAll("%UID%", Integer.toString(userid)) ;

        int res = con.getButtond().update(sql);
        // Unlike removeQueue, deleting zero rows counts as failure here.
        if( res <= 0 ){
            LOGGER.out(3,"Could not remove peer from  queue " + queue.getNumber(), this);
            return false;
        }

        return true;
    }


    /*
     * Sending specific UserEvents via the manager client of the queue's host
     */

    protected void sendQueueAddedEvent(AstQueue queue){
        AgentQueueAddedUIEvent evt = new AgentQueueAddedUIEvent(queue.getHost().getManagerClient());
        evt.setQueue(queue.getNumber());
        evt.setAgent(aAgent.getName());

        // This is the only send helper that checks and logs the result of sendUserEvent.
        if( ! queue.getHost().getManagerClient().sendUserEvent(evt)){
            LOGGER.out(3, "Could not send sendAgentQueueAddedUI", this);
        }
    }

    protected void sendQueueRemovedEvent(AstQueue queue){
        AgentQueueRemovedUIEvent evt = new AgentQueueRemovedUIEvent(queue.getHost().getManagerClient());
        evt.setQueue(queue.getNumber());
        evt.setAgent(aAgent.getName());

        queue.getHost().getManagerClient().sendUserEvent(evt);
    }

    protected void sendQueueLoginEvent(AstQueue queue){
        QueueLoginUIEvent evt = new QueueLoginUIEvent(queue.getHost().getManagerClient());
        evt.setQueue(queue.getNumber());
        // Requires the agent to have a peer. It is called only on paths where getPeer() is not
        // null.
        evt.setUser(aAgent.getPeer().getPeerName());

        queue.getHost().getManagerClient().sendUserEvent(evt);
    }

    protected void sendQueueLogoffEvent(AstQueue queue){
        QueueLogoffUIEvent evt = new QueueLogoffUIEvent(queue.getHost().getManagerClient());
        evt.setQueue(queue.getNumber());
        evt.setUser(aAgent.getPeer().getPeerName());

        queue.getHost().getManagerClient().sendUserEvent(evt);
    }


    /**
     * Generates a queue log entry in the asterisk log
     *
     * @param queue the queue that was changed
     * @param loggedin true if added to the queue, false when removed
     */
    protected void logQueueChange(AstQueue queue, boolean loggedin) {

        // The member is named as Agent/<name> and the interface as SIP/<peer>.
        String agent ="Agent/"+this.aAgent.getName();
        String interf ="SIP/"+this.aAgent.getPeer().getPeerName();
        String id = queue.getNumber();

        String event = "ADDMEMBER";

        if(! loggedin ){
            event = "REMOVEMEMBER";
        }

        QueueLogAction qactionEvent = new QueueLogAction(id, event, interf, agent,"REALTIME");

        // The action goes through the host of aQueue, not of the queue argument. The move worker
        // therefore logs the target change via the source queue's host.
        aQueue.getHost().getManagerClient().sendActionWithTimeout(qactionEvent, null);
    }
}
