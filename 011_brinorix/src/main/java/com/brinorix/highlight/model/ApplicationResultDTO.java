/*
 * Holds one application result record: its own id, the owning application's id, a name, a status,
 * a snapshot date and a result type. Jackson reads it from JSON through the no-argument
 * constructor and the setters. JSON properties with no matching setter are dropped instead of
 * failing the read.
 */
package com.brinorix.highlight.model;

import com.brinorix.highlight.business.ApplicationResultStatus;
import com.brinorix.highlight.business.BusinessDate;
import com.brinorix.highlight.common.result.ResultType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * ignoreUnknown lets payloads carrying extra fields deserialize; those fields are silently lost.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplicationResultDTO {

    /**
     * Starts at -1 until setId is called, while applicationId starts at Java's default of 0.
     */
    private long id = -1L;

    private long applicationId;

    private String name;

    private ApplicationResultStatus status;

    private BusinessDate snapshotDate;

    private ResultType resultType;

    public ApplicationResultDTO() {
    }



    public long getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(long applicationId) {
        this.applicationId = applicationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public ApplicationResultStatus getStatus() {
        return status;
    }

    public void setStatus(ApplicationResultStatus status) {
        this.status = status;
    }

    public BusinessDate getSnapshotDate() {
        return snapshotDate;
    }

    public void setSnapshotDate(BusinessDate snapshotDate) {
        this.snapshotDate = snapshotDate;
    }


    public ResultType getResultType() {
        return resultType;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

}
