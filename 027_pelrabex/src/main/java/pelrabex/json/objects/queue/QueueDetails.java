/*
 * Queue configuration record tagged QUEUEDETAILS, collected into QueueList responses. It extends
 * the named Queue with numeric ids, a waiting limit, a description and two boolean switches.
 */
package pelrabex.json.objects.queue;

public class QueueDetails extends Queue {
	
	protected Integer _queueid;
	protected Integer _hostid;
	protected Integer _maxwaiting;
	protected String _description;
	/**
	 * Both flags start as false rather than null, so an unset flag reads as false. The Integer and
	 * String fields stay null until they are set.
	 */
	protected Boolean _moveagent = false;
	protected Boolean _hangupcalls = false;

	public QueueDetails() {
		_type = "QUEUEDETAILS";
	}

	public QueueDetails(String name) {
		super(name);
		_type = "QUEUEDETAILS";
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public Integer getQueueid() {
		return _queueid;
	}

	public void setQueueid(Integer queueid) {
		this._queueid = queueid;
	}

	public Boolean getMoveagent() {
		return _moveagent;
	}

	/**
	 * Accepts null, which replaces the false default.
	 */
	public void setMoveagent(Boolean moveagent) {
		this._moveagent = moveagent;
	}

	public Integer getHostid() {
		return _hostid;
	}

	public void setHostid(Integer hostid) {
		_hostid = hostid;
	}

	public Boolean getHangupcalls() {
		return _hangupcalls;
	}

	public void setHangupcalls(Boolean hangupcalls) {
		_hangupcalls = hangupcalls;
	}

	public Integer getMaxwaiting() {
		return _maxwaiting;
	}

	public void setMaxwaiting(Integer maxwaiting) {
		_maxwaiting = maxwaiting;
	}

}
