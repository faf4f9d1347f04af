/*
 * Holds the root of a tree of generators, measurement groups, measurements and statistic types,
 * and answers lookups against it. addStstistic builds the tree one row at a time and keeps the
 * latest generator in currentGenerator, so consecutive rows with the same generator name share one
 * node. The lookup methods then walk generators by exact name, by regular expression, by dotted
 * query with wildcards and brace lists, or by MeasurementMatch rules. They return StatisticsType
 * leaves and fill caller-supplied MeasurementElement lists.
 */
package com.zentera.webload.reporter.model.statistics;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.dashboard.model.Metric;
import com.zentera.webload.reporter.model.interfaces.IStatistic;
import com.zentera.webload.reporter.services.DatabaseServiceProvider;
import com.zentera.webload.reporter.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatisticDefinition implements IStatistic {
	
	/**
	 * Top-level generator nodes, kept in insertion order. getChildren and findAgendas(null) return
	 * this list itself, not a copy.
	 */
	private ArrayList<IStatistic> generators;
	/**
	 * Latest generator appended. It starts as a placeholder built with an empty name, and that
	 * placeholder is never added to generators.
	 */
	private Generator currentGenerator;
	private Logger log=LoggerFactory.getLogger(StatisticDefinition.class);
	
	public StatisticDefinition()
    {
       currentGenerator=new Generator("",this);
       generators=new ArrayList<IStatistic>();
    }
	@Override
	public ArrayList<IStatistic> getChildren() {
		
		return generators;
	}

	@Override
	public IStatistic getParent() {
		
		return null;
	}

	@Override
	public boolean hasChildren() {
		
		return  generators.size()>0;
	}

	/**
	 * Rows must arrive grouped by generator name. Only a change from the previous row's name
	 * starts a new node, so a name that comes back after another one gets a second, separate
	 * generator entry.
	 */
	public void addStstistic(DatabaseServiceProvider dp,String generatorname,int measurementid,String measurementname,String measurementtype,int id) {
		
		//check if there is a generator with this name
		if (!generatorname.equals(currentGenerator.toString()))
		{
			currentGenerator=new Generator(generatorname,this);
			generators.add(currentGenerator);
		}

		currentGenerator.addMeasurement(dp,measurementid,measurementname,measurementtype, id);
		
		
	}

	@Override
	public String toString() {
		return "StatisticDefinition";
	}

	/**
	 * Compares each generator's toString to the name exactly. The first match wins, and null means
	 * none matched.
	 */
	public IStatistic getAgendaByName(String agendaName) {
		
		for (IStatistic generator : generators)
		{
			if (generator.toString().equals(agendaName))
			{
				return generator;
			}
		}
		return null;
	}
	

	/**
	 * agendaName is a regular expression that must match the whole generator string. For example
	 * "Gen.*" selects "Gen1" but not "MyGen1".
	 */
	public ArrayList<IStatistic> findAgendas(String agendaName) {
		if (agendaName == null)
		{
			return generators;
		}
		
		ArrayList<IStatistic> foundAgendas = new ArrayList<IStatistic>();
		
		for (IStatistic generator : generators)
		{
			if (generator.toString().matches(agendaName))
			{
				foundAgendas.add(generator);
			}
		}
		return foundAgendas;
	}

	public Object[] getAgendaElements(List<Generator> agendas) {
		
		// Copying first keeps the field untouched. The result follows the generators order, and
		// membership is decided by each element's equals against the given list.
		ArrayList<IStatistic> generatorsElements = new ArrayList<IStatistic>(generators);
		generatorsElements.retainAll(agendas);
		return generatorsElements.toArray();
	}
	
	//fills in a list of measurements list that exists, and a list that were not found
	public ArrayList<IStatistic> getMeasurementElements(List<MeasurementElement> measurementsList,List<MeasurementElement> notFoundList) {
		
		// Each element is resolved in three steps: generator by exact name, then measurement, then
		// the named statistic. A failure at any step adds the element to notFoundList when that
		// list is non-null, and skips it.
		ArrayList<IStatistic> statistics = new ArrayList<IStatistic>();
		if (measurementsList == null)
		{
			return statistics;
		}
		
		for(MeasurementElement measurementElement:measurementsList)
		{
			Generator generator=(Generator)getAgendaByName(measurementElement.getAgendaName());
			if (generator == null)
			{
				if (notFoundList!=null)
				{
					notFoundList.add(measurementElement);
				}
				continue;
			}
			
			Measurement measurement = (Measurement) generator.getMeasurementByName(measurementElement.getMeasurementName());
			if (measurement == null)
			{
				if (notFoundList!=null)
				{
					notFoundList.add(measurementElement);
				}
				continue;
			}
			
			StatisticsType statisticsType=measurement.getStatisticsType(measurementElement.getStatistics());
			if (statisticsType == null)
			{
				if (notFoundList!=null)
				{
					notFoundList.add(measurementElement);
				}
				continue;
			}
			
			statistics.add(statisticsType);
			measurementElement.resolveTo(measurement,statisticsType);
		}
		
		return statistics;
	}
	/*
	 * finds a Graph Metric by query 
	 * queries are generator.group name.measurement name
	 * a name part could be
	 *    *
	 *    queryPart{instance1,instance2,..}queryPart
	 */
	
	public List<IStatistic> findMStatisticsByQuery(String query)
	{
		
		return findMStatisticsByQuery(generators,query);
		
	}
	/**
	 * Splits the query at the first dot into this level's name and the rest for the children, then
	 * recurses one tree level per segment.
	 */
	public List<IStatistic> findMStatisticsByQuery(List<IStatistic> statistics,String query)
	{
		List<IStatistic> retList=new ArrayList<IStatistic>();
		
		String name=query;
		String rest="";
		if (StringUtils.isNotBlank(query))
		{
			int i=query.indexOf(".");
			if (i>=0)
			{
				name=query.substring(0,i);
				rest=query.substring(i+1);
			}
			
			// Brace lists expand before any matching. For example "G{1,2}.grp.m" becomes
			// "G1.grp.m" and "G2.grp.m", each searched from this same level, with the results
			// concatenated. Braces in later segments expand when the recursion reaches them.
			int quote_start=name.indexOf("{");
			if (quote_start>=0)
			{
				// handle name of the form xxxx{v1,v2....vn}yyyyy
				// split to n queries.
				
				int quote_end=name.indexOf("}");
				if (quote_end<0)
					throw new DashboardException("Unterminated { in query "+query);
				String prefix=name.substring(0, quote_start);
				String templates=name.substring(quote_start+1,quote_end);
				String suffix=name.substring(quote_end+1);
				
				String templatedNames[]=templates.split(",");
				for (String templatedName:templatedNames)
				{
					String newName=prefix+templatedName+suffix;
					String newQuery=newName+(StringUtils.isBlank(rest)?"":("."+rest));
					retList.addAll(findMStatisticsByQuery(statistics,newQuery));
				}
				
				return retList;
			}
		}
		
		log.debug("findMStatisticsByQuery {}",query);
		String escapedName=Metric.escapeName(name);
		        for (IStatistic s:statistics)
				{
		        	String statEscpaedName=Metric.escapeName(s.toString());
		        	// If the whole remaining query is "*", every node at this level is taken. An
		        	// exact escaped name on the last segment takes that node itself. Otherwise "*"
		        	// or an exact name descends into the node's children with the remaining
		        	// segments, so "*.grp" looks for "grp" under every generator.
		        	if ((query!=null  && query.equals("*"))||(statEscpaedName.equals(escapedName) && StringUtils.isBlank(rest)))
					{
		        		log.debug("Match {}",s);
						retList.add(s);
					}
		        	else if (escapedName.equals("*")||statEscpaedName.equals(escapedName))
					{
						retList.addAll(findMStatisticsByQuery(s.getChildren(),rest));
					}
						
				}
		        return retList;
				

	}
	
	/**
	 * For each match, picks generators by the agenda regex and groups by the group name. It then
	 * takes measurements whose name fully matches the optional name regex. Each hit adds a
	 * StatisticsType to the result and a new MeasurementElement to measurementsList.
	 */
	public List<IStatistic> findMeasurementMatchs(List<MeasurementElement> measurementsList, List<MeasurementMatch> matchList)
	{
	

			ArrayList<IStatistic> statistics = new ArrayList<IStatistic>();
			
			for(MeasurementMatch measurementMatch:matchList)
			{
	
				Pattern measurementNamePattern = null;
				
				if (measurementMatch.hasMeasurementName())
				{
					// The pattern is compiled once per match and reused. Without a measurement
					// name, every measurement in the selected groups is taken.
					measurementNamePattern	= Pattern.compile(measurementMatch.getMeasurementName());
				}
				ArrayList<IStatistic> generators = findAgendas(measurementMatch.getAgendaName());
				for(IStatistic generator:generators)
				{
					ArrayList<IStatistic> measurementGroups = ((Generator)generator).findMeasurementGroups(measurementMatch.getGroupName());
					for(IStatistic measurementGroup:measurementGroups)
					{
						List<IStatistic> measurements = measurementGroup.getChildren();
						for(IStatistic measurementStatistics:measurements)
						{
							Measurement measurement = (Measurement)measurementStatistics;
							Matcher matcher = null;
							if (measurementNamePattern != null)
							{
								matcher = measurementNamePattern.matcher(measurement.getMeasurementName());
							}
							if (matcher == null || matcher.matches())
							{
								StatisticsType statisticsType;
								if (measurementMatch.getStatistics()==null)
								{
									// With no statistic named, the measurement's default type is
									// used. A null result skips the measurement.
									statisticsType = measurement.getDefaultStatType();
								}
								else
								{
									statisticsType=measurement.getStatisticsType(measurementMatch.getStatistics());
								}
								
								if (statisticsType != null)
								{
									statistics.add(statisticsType);
									String uniqueName = null;
									// The first capture group becomes the unique name. For example
									// "Page (.*) Time" on "Page Login Time" gives "Login"; a
									// pattern without groups leaves it null.
									if (matcher != null && matcher.groupCount() >= 1)
									{
										uniqueName = matcher.group(1);
									}
									MeasurementElement measurementElement = new MeasurementElement(measurement, statisticsType, measurementMatch.getMatchName(), uniqueName,measurementMatch.isHidden());
									measurementsList.add(measurementElement);
								}
							}
						}
					}
				}
				
	 		}
			return statistics;
	}
}
