/*
 * Holds one changeset's deployment state as a STATUS (deployed, undeployed, ignored) plus a
 * REASON, together with metadata copied from the changeset. Instances come from three sources: a
 * Liquibase status container, the builder, or a parsed XML changeset. The container constructor
 * settles willRun first and then hands itself to a StatusUtils handler. That handler assigns
 * status and reason through the public setters. Callers query the result with the is/matches
 * methods or render it with getStatusString and getReason.
 */
package com.dradedex.hammer.core.status;

import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.Labels;
import liquibase.change.Change;
import liquibase.change.CheckSum;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.ChangeSetStatus;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.database.Database;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class DradedexChangeSetStatus {
	private boolean active;
	private STATUS status;
	private REASON reason;	
	private Integer orderExecuted;
	private Date dateExecuted;
	private String description;
	private String id;
	private String author;
	/**
	 * Stays "notset" only for the ChangeSetType constructor and the sentinel. The container
	 * constructor overwrites it, and the builder constructor replaces it with builder.pipeline,
	 * which is null unless pipeline() was called.
	 */
	private String pipelineName = "notset";
	private String filePath;
	private CheckSum checkSum;
	private Contexts contexts;
	private Labels labels;
	private Set<String> dbmsSet;
	private String comments;
	private boolean willRun;
	private boolean higherVersionExists;
	private Integer version;
	private List<Change> changes;
	/**
	 * Created eagerly so the container constructor can addAll into it. Objects from the builder or
	 * ChangeSetType constructors keep it empty.
	 */
	private List<Boolean> changesCanRollback = Lists.newArrayList();
	private RanChangeSet ranChangeSet;
	private ChangeLogParameters changeLogParameters;
	private Set<ChangeSetFilterResult> filterResults;

	public DradedexChangeSetStatus(ChangeSetStatusContainer changeSetStatusContainer, DatabaseChangeLog liquibaseChangeLog, Database database, String pipelineName, Boolean forStatusCommand) {
		ChangeSetStatus changeSetStatus = changeSetStatusContainer.getChangeSetStatus();
		ChangeSet changeSet = changeSetStatus.getChangeSet();

		// An empty context expression yields a fresh empty Contexts instead of copying it, so
		// contexts is never null on this path.
		ContextExpression ce = changeSet.getContexts();
		if(ce.isEmpty()) {
			contexts = new Contexts();
		} else {
			contexts = new Contexts(ce.getContexts());
		}

		// A null label set becomes an empty Labels, so getLabels is non-null for objects built
		// from a container.
		labels = (changeSet.getLabels() == null ? new Labels() : changeSet.getLabels());
		// The DBMS set is copied into a new HashSet. It stays null when the changeset declares
		// none.
		if (changeSet.getDbmsSet() != null) {
			dbmsSet = new HashSet<String>(changeSet.getDbmsSet());
		}
		description = changeSet.getDescription();
		id = changeSet.getId();
		author = changeSet.getAuthor();
		filePath = changeSet.getFilePath();
		checkSum = changeSetStatus.getCurrentCheckSum();
		changes = changeSet.getChanges();
		ranChangeSet = changeSetStatus.getRanChangeSet();
		// A changeset that never ran has no RanChangeSet, so orderExecuted is left null.
		orderExecuted = ranChangeSet != null ? ranChangeSet.getOrderExecuted() : null;
		filterResults = changeSetStatus.getFilterResults();
		
		getChangesCanRollback().addAll(changeSetStatusContainer.getChangesCanRollback());
		// Falls back to the status description when Liquibase supplied no comments.
		String comments = (changeSetStatus.getComments() == null) ? changeSetStatus.getDescription() : changeSetStatus.getComments();
		this.setComments(comments);
		this.setDateExecuted(changeSetStatus.getDateLastExecuted());
		this.setFilePath(changeSet.getFilePath());
		this.setPipelineName(pipelineName);
		
		// Liquibase's verdict can only be narrowed here. A true result is rechecked against the
		// cleanup precondition, which may turn it false, while a false result is kept without the
		// check.
		boolean liquibaseSaysWillRun = changeSetStatus.getWillRun();
		
		if (liquibaseSaysWillRun) { 
			liquibaseSaysWillRun = StatusUtils.checkForCleanupPrecondition(database, liquibaseChangeLog, changeSet, changeSetStatus);
		}
		// willRun is stored before the handlers are called, so they receive this object with the
		// adjusted value already set.
		this.setWillRun(liquibaseSaysWillRun);

		// Three-way dispatch. A run that will happen on a previously ran changeset goes to
		// handleWillRun, one that never ran goes to handleNew, and anything that will not run goes
		// to handleWillNotRun, which also gets the raw Liquibase status.
		if (liquibaseSaysWillRun) {
			if (changeSetStatus.getPreviouslyRan()) {
				StatusUtils.handleWillRun(changeSetStatus, this);
			} else {
				StatusUtils.handleNew(this);
			}
		} else {
			StatusUtils.handleWillNotRun(changeSetStatus, this);
		}

		this.setChangeLogParameters(changeSetStatusContainer.getChangeLogParameters());
	}
	
	/**
	 * Copies only what the builder holds. higherVersionExists is forced false, and changes,
	 * ranChangeSet, filterResults, changeLogParameters and version are left null.
	 */
	public DradedexChangeSetStatus(DradedexChangeSetStatusBuilder builder) {
		this.author = builder.author;
		this.comments = builder.comments;
		this.contexts = builder.contexts;
		this.labels = builder.labels;
		this.orderExecuted = builder.orderExecuted;
		this.dateExecuted = builder.dateExecuted;
		this.dbmsSet = builder.dbmsSet;
		this.checkSum = builder.checkSum;
		this.filePath = builder.filePath;
		this.id = builder.id;
		this.description = builder.description;
		this.reason = builder.reason;
		this.status = builder.status;
		this.willRun = builder.willRun;
		this.higherVersionExists = false;
		this.pipelineName = builder.pipeline;
	}

	/**
	 * Builds a record for a changeset read from the XML model and marks it DEPLOYED, with the
	 * execution date set to now. reason stays null, so getReason returns "Unknown".
	 */
	public DradedexChangeSetStatus(ChangeSetType changeSet) {
		this.id = changeSet.getId();
		this.status = STATUS.DEPLOYED;
		this.author = changeSet.getAuthor();
		this.comments = changeSet.getComment().toString();
		this.dateExecuted = new Date();
		this.willRun = false;
		this.higherVersionExists = false;
	}

	/**
	 * Used only for the DID_NOT_MATCH_CHANGE_SET sentinel. Every field keeps its default value.
	 */
	private DradedexChangeSetStatus() {
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public boolean isWillRun() {
		return willRun;
	}

	public void setWillRun(boolean willRun) {
		this.willRun = willRun;
	}

	public boolean hasHigherVersion() {
		return higherVersionExists;
	}

	public void setHigherVersionExists(boolean higherVersionExists) {
		this.higherVersionExists = higherVersionExists;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public ChangeLogParameters getChangeLogParameters() {
		return changeLogParameters;
	}

	public void setChangeLogParameters(ChangeLogParameters changeLogParameters) {
		this.changeLogParameters = changeLogParameters;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAuthor() {
		return author;
	}

	public String getPipelineName() {
		return pipelineName;
	}

	public void setPipelineName(String pipelineName) {
		this.pipelineName = pipelineName;
	}

    public RanChangeSet getRanChangeSet() {
        return ranChangeSet;
    }

	public Contexts getContexts() {
		return contexts;
	}

	public Labels getLabels() {
		return labels;
	}

	public Set<String> getDbmsSet() {
		return dbmsSet;
	}

	/**
	 * Returns a copy because Date is mutable. Changing the returned object leaves the stored time
	 * untouched.
	 */
	public Date getDateExecuted() {
		return (dateExecuted == null) ? null : new Date(dateExecuted.getTime());
	}

	public void setDateExecuted(Date dateExecuted) {
		// Stores a copy for the same reason, so a caller changing its own Date later does not
		// alter this record.
		this.dateExecuted = (dateExecuted != null) ? new Date(dateExecuted.getTime()) : null;
	}

	public Integer getOrderExecuted() {
		return orderExecuted;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public CheckSum getCheckSum() {
		return checkSum;
	}

	public void setCheckSum(CheckSum checkSum) {
		this.checkSum = checkSum;
	}
	
	public List<Change> getChanges() {
		return changes;
	}

	public List<Boolean> getChangesCanRollback() {
		return changesCanRollback;
	}

	/**
	 * Enums compare by identity. Passing null returns true while no status has been set.
	 */
	public boolean matches(STATUS status) {
		if (this.status == status) {
			return true;
		}
		return false;
	}

	public boolean matches(REASON reason) {
		if (this.reason == reason) {
			return true;
		}
		return false;
	}
	
	/**
	 * A null status, such as on the sentinel, is reported as "Unknown".
	 */
	public String getStatusString() {
		if (status != null) {
			switch(status) {
			case DEPLOYED:
				return "Deployed";
			case UNDEPLOYED:
				return "Undeployed";
			case IGNORED:
				return "Ignored";
			default:
				break;
			}
		}
		return "Unknown";
	}

	/**
	 * Private, so outside code can change status only through setDeployed, setUndeployed and
	 * setIgnored.
	 */
	private void setStatus(STATUS status) {
		this.status = status;
	}

	public boolean isDeployed() {
		if (status == STATUS.DEPLOYED) {
			return true;
		}
		return false;
	}

	public boolean isUndeployed() {
		if (status == STATUS.UNDEPLOYED) {
			return true;
		}
		return false;
	}

	public boolean isIgnored() {
		if (status == STATUS.IGNORED) {
			return true;
		}
		return false;
	}

	public void setDeployed() {
		this.setStatus(STATUS.DEPLOYED);
	}

	public void setUndeployed() {
		this.setStatus(STATUS.UNDEPLOYED);
	}
	
	public void setIgnored() {
		this.setStatus(STATUS.IGNORED);
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Private like setStatus. setNotInChangeLog writes the field directly, while the other reason
	 * setters go through here.
	 */
	private void setReason(REASON reason) {
		this.reason = reason;
	}

	public boolean isNew() {
		if (reason == REASON.NEW) {
			return true;
		}
		return false;
	}
	
	public boolean isNotInChangeLog() {
		if (reason == REASON.NOTINCHANGELOG) {
			return true;
		}
		return false;
	}

	public void setNotInChangeLog() {
		this.reason = REASON.NOTINCHANGELOG;
	}
	
	public boolean isModified() {
		if (reason == REASON.MODIFIED) {
			return true;
		}
		return false;
	}

	public boolean isAlways() {
		if (reason == REASON.ALWAYS) {
			return true;
		}
		return false;
	}
	
	public boolean isUpToDate() {
		if (reason == REASON.UP_TO_DATE) {
			return true;
		}
		return false;
	}
	
	public boolean isContext() {
		if (reason == REASON.CONTEXT) {
			return true;
		}
		return false;
	}

	public boolean isLabel() {
		if (reason == REASON.LABEL) {
			return true;
		}
		return false;
	}

	public boolean isDbms() {
		if (reason == REASON.DBMS) {
			return true;
		}
		return false;
	}

	public boolean isUnknown() {
		if (reason == REASON.UNKNOWN) {
			return true;
		}
		return false;
	}
	
	/**
	 * Both status and reason must be set. For example, reason NEW with a null status still returns
	 * "Unknown". REASON.UNKNOWN has no case and falls to default, which returns "UNKNOWN".
	 */
	public String getReason() {
		if (status != null && reason != null) {
			switch(reason) {
			case NEW:
				return "New";
			case MODIFIED:
				return "Modified";
			case ALWAYS:
				return "Always";
			case UP_TO_DATE:
				return "Up to date";
			case CONTEXT:
				return "Mismatched Context";
			case DBMS:
				return "Mismatched DBMS";
			case NOTINCHANGELOG:
				return "Not in Changelog";
			case LABEL:
				return "Mismatched Label";
			case IGNORED:
				return "Changeset explicitly ignored";
			case NEWER_VERSION_EXISTS:
				return "Newer version exists";
			case PRECONDITION:
				return "Precondition on changeset";
			case NEWER_VERSION_DEPLOYED:
				return "Newer version deployed";
			default:
				return reason.name();
			}
		}
		return "Unknown";
	}
	

	public String getDescription() {
		return description;
	}

	public void setNew() {
		this.setReason(REASON.NEW);
	}
	
	public void setModified() {
		this.setReason(REASON.MODIFIED);
	}

	public void setAlways() {
		this.setReason(REASON.ALWAYS);
	}
	
	public void setNewerVersionExists() {
		this.setReason(REASON.NEWER_VERSION_EXISTS);
	}
	
	public void setNewerVersionDeployed() {
		this.setReason(REASON.NEWER_VERSION_DEPLOYED);
	}
	
	public void setUpToDate() {
		this.setReason(REASON.UP_TO_DATE);
	}
	
	public void setContext() {
		this.setReason(REASON.CONTEXT);
	}
	
	public void setLabel() {
		this.setReason(REASON.LABEL);
	}
	
	public void setDbms() {
		this.setReason(REASON.DBMS);
	}
	
	public void setExplicitlyIgnored() {
		this.setReason(REASON.IGNORED);
	}
	
	public void setFilteredByPrecondition() {
		this.setReason(REASON.PRECONDITION);
	}

	/**
	 * Leaves out pipelineName, filePath, orderExecuted and version. A null checksum prints as an
	 * empty string rather than "null".
	 */
	@Override
    public String toString() {
		return new StringBuilder("DradedexChangeSetStatus [status=").append(status).append(", reason=").append(reason)
				.append(", willRun=").append(willRun).append(", dateExecuted=").append(dateExecuted)
				.append(", description=").append(description).append(", id=").append(id).append(", author=")
				.append(author).append(", checksum=").append((checkSum != null) ? checkSum.toString() : "")
				.append(", contexts=").append(contexts).append(", labels=").append(labels).append(", dbmsSet=")
				.append(dbmsSet).append(", comments=").append(comments).append("]").toString();
    }

	public static DradedexChangeSetStatusBuilder builder() {
		return new DradedexChangeSetStatusBuilder();
	}

	public STATUS getStatus() {
		return status;
	}

	public Set<ChangeSetFilterResult> getFilterResults() {
		return filterResults;
	}

	/**
	 * One shared instance with every field at its default: status and reason are null, willRun is
	 * false and pipelineName is "notset". getStatusString and getReason on it both return
	 * "Unknown".
	 */
	public static DradedexChangeSetStatus DID_NOT_MATCH_CHANGE_SET = new DradedexChangeSetStatus();

	/**
	 * Any value not supplied stays null or false in the built object. orderExecuted, dateExecuted
	 * and dbmsSet have no setter method here, so they always reach the constructor as null.
	 */
	public static class DradedexChangeSetStatusBuilder {
		private boolean willRun;
		private STATUS status;
		private REASON reason;
		private String description;
		private String id;
		private Set<String> dbmsSet;
		private Integer orderExecuted;
		private Date dateExecuted;
		private Contexts contexts;
		private Labels labels;
		private String comments;
		private String author;
		private String filePath;
		private CheckSum checkSum;
		private String pipeline;

		public DradedexChangeSetStatus build() {
			return new DradedexChangeSetStatus(this);
		}

		/**
		 * Stores the list's string form, for example "[first, second]", rather than joining the
		 * entries.
		 */
		public DradedexChangeSetStatusBuilder comment(EList<String> comment) {
			this.comments = comment.toString();
			return this;
		}

		public DradedexChangeSetStatusBuilder author(String author) {
			this.author = author;
			return this;
		}

		public DradedexChangeSetStatusBuilder filePath(String filePath) {
			this.filePath = filePath;
			return this;
		}

		public DradedexChangeSetStatusBuilder checkSum(CheckSum checkSum) {
			this.checkSum = checkSum;
			return this;
		}

		public DradedexChangeSetStatusBuilder status(STATUS status) {
			this.status = status;
			return this;
		}
		
		public DradedexChangeSetStatusBuilder description(String description) {
			this.description = description;
			return this;
		}

		public DradedexChangeSetStatusBuilder id(String id) {
			this.id = id;
			return this;
		}
		
		public DradedexChangeSetStatusBuilder willRun(boolean willRun) {
			this.willRun = willRun;
			return this;
		}
		
		public DradedexChangeSetStatusBuilder reason(REASON reason) {
			this.reason = reason;
			return this;
		}
		
		public DradedexChangeSetStatusBuilder contexts(Contexts contexts) {
			this.contexts = contexts;
			return this;
		}
		
		public DradedexChangeSetStatusBuilder labels(Labels labels) {
			this.labels = labels;
			return this;
		}

		public DradedexChangeSetStatusBuilder pipeline(String pipeline) {
			this.pipeline = pipeline;
			return this;
		}
	}

	/**
	 * getReason gives every constant a display text except UNKNOWN, which is shown by its constant
	 * name.
	 */
	public enum REASON {
		NEW,
		MODIFIED,
		ALWAYS,
		UP_TO_DATE,
		CONTEXT,
		DBMS,
		NOTINCHANGELOG,
		UNKNOWN,
		LABEL,
		IGNORED,
		NEWER_VERSION_EXISTS,
		PRECONDITION,
		NEWER_VERSION_DEPLOYED;
	}

	/**
	 * getStatusString maps each constant to a capitalised word. A null status is shown as
	 * "Unknown".
	 */
	public enum STATUS {
		DEPLOYED,
		UNDEPLOYED,
		IGNORED;
	}
}
