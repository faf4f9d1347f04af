/*
 * Maps a measurement to an axis name using match rules loaded once from a classpath XML resource,
 * and keeps recent answers in a bounded cache. The single instance is created on the first
 * getInstance call, and its constructor parses the rules into matchList. resolveAxis returns a
 * cached answer when there is one, otherwise takes the first rule in list order that the
 * measurement matches, falling back to the measurement's own name.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.reporter.utils.XmlUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MeasurementAxisResolver {
	private static MeasurementAxisResolver instance;
	private static final String MEASUREMENT_AXIS_RESOURCE = "com/zentera/webload/reporter/model/statistics/MeasurementAxis.xml";//$NON-NLS-1$
	/**
	 * Stays empty when the resource is missing, which makes every lookup fall back to the
	 * measurement name.
	 */
	private List<MeasurementMatch> matchList = new ArrayList<MeasurementMatch>(10);
	
	/**
	 * Kept in insertion order, so after the put that makes the size 81 the first entry inserted is
	 * dropped; reads do not change the order.
	 */
	private Map<MeasurementElement, String> measurementAxisCache = new LinkedHashMap<MeasurementElement, String>(){
    	private static final long serialVersionUID = 1L;
    	private static final int MAX_ENTRIES=80;
		@Override
		protected boolean removeEldestEntry(Map.Entry<MeasurementElement, String> eldest) {
			return size() > MAX_ENTRIES;
		}
    };

	private MeasurementAxisResolver() {
		InputStream stream = this.getClass().getClassLoader().getResourceAsStream(MEASUREMENT_AXIS_RESOURCE);
		if(stream==null){
			LoggerFactory.getLogger(MeasurementAxisResolver.class).warn("No axis configuration. Measurement names will be used for axis. Missing resource:" + MEASUREMENT_AXIS_RESOURCE);
			// Returning here leaves the empty rule list in place rather than failing.
			return;
		}
		Document document = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setIgnoringElementContentWhitespace(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(stream);
			
			Element element = document.getDocumentElement();
			matchList = XmlUtils.loadList(element, MeasurementMatch.class);
		} catch (Exception e) {
			// A resource that exists but cannot be parsed or loaded is fatal and is rethrown with
			// the resource path.
			throw new RuntimeException("Configuration error. Cannot read XML resource:" + MEASUREMENT_AXIS_RESOURCE, e);
		}
		
	}
	
	public static MeasurementAxisResolver getInstance(){
		if(instance==null){
			instance = new MeasurementAxisResolver();
		}
		return instance;
	}
	
	public String resolveAxis(MeasurementElement measurement){
		// Lookups rely on MeasurementElement's equals and hashCode to find earlier results.
		if(measurementAxisCache.containsKey(measurement)){
			return measurementAxisCache.get(measurement);
		}
		String axisName = measurement.getMeasurementName();
		for (MeasurementMatch measurementMatch : matchList) {
			if(measurement.matches(measurementMatch)){
				axisName=measurementMatch.getMatchName();
				// The first matching rule wins, so rule order in the XML decides overlaps.
				break;
			}
		}
		measurementAxisCache.put(measurement, axisName);
		return axisName;
	}

}
