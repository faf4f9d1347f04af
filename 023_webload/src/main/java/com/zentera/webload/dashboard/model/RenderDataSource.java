/*
 * Collects the render data series produced for one request, one per measurement element and
 * session. addSeries builds each series with the same arguments RenderDataSeries takes and appends
 * it in call order, and toString summarizes each target with its point count.
 */
package com.zentera.webload.dashboard.model;

import com.zentera.webload.reporter.model.session.SessionData;
import com.zentera.webload.reporter.model.statistics.MeasurementElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * List of render data series
 **/
@XmlRootElement
public class RenderDataSource implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<RenderDataSeries> seriesList;
	
	public RenderDataSource() {
		setSeriesList(new ArrayList<RenderDataSeries>());
	}
	
	public List<RenderDataSeries> getSeriesList() {
		return seriesList;
	}

	public void setSeriesList(List<RenderDataSeries> seriesList) {
		this.seriesList = seriesList;
	}

	public void addSeries(MeasurementElement measurementElement,SessionData session, boolean relative, boolean includeSession) {
		seriesList.add(new RenderDataSeries(measurementElement, session, relative, includeSession));
	}
	
	/**
	 * Produces, for example, "RenderDataSource Total.Load Size:3 " with a trailing space after
	 * each series.
	 */
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("RenderDataSource ");
		for (RenderDataSeries series : seriesList) {
			sb.append(series.getTarget()+":"+series.getDatapoints().size()+" ");
		}
		return sb.toString();
	}
}
