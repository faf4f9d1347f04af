/*
 * Serves and edits a per-organization JSON mapping of load generators grouped by location, stored
 * as a file under the configured data root. The file name comes from the org id header, and a
 * missing file is seeded from a shared template when one exists. The read endpoint returns the raw
 * file text, while add and delete parse the whole file with json-simple, change the
 * lg_mapping.groups array in memory and rewrite the file in full. The expected shape is
 * {"lg_mapping":{"groups":[{"groupName":...,"lgs":[{"name":...,"type":...,"maxvc":...}]}]}}.
 */
package com.zentera.webload.dashboard.service;

import com.zentera.webload.dashboard.exception.DashboardException;
import com.zentera.webload.reporter.services.ConfigService;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.Iterator;

import javax.annotation.security.RolesAllowed;
import javax.inject.Inject;
import javax.ws.rs.DELETE;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/locations")
@RolesAllowed({"USER","ADMIN"})
public class LocationsService {
	
	private static Logger log = LoggerFactory.getLogger(LocationsService.class);
	
	// Supplies the data root directory that every mapping and template path below is resolved
	// against.
	@Inject
	private ConfigService configService;
	
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	@ApiOperation(value = "Get saas/clooud locations", tags = {"location"})
	public String getLocations(@HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId)
	{
		try 
		{
			// Org 1 uses the unsuffixed name and other orgs append their id, so org 7 maps to
			// lg_mapping7.json; a request without the header takes the default of 1.
			String lgMappingFileName = "lg_mapping" + (orgId==1?"":orgId)+ ".json";
			java.nio.file.Path locationsFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgMappingFileName);
			if (Files.exists(locationsFile)) {
	    		byte[] encoded = Files.readAllBytes(Paths.get(configService.getDataRoot().getAbsolutePath(), lgMappingFileName));
	    		return new String(encoded);
			}
			
			log.debug("locations json file does not exists", locationsFile.toString());
			//create new json from template file if template doesn't exists don't create file
			String lgTemplateMappingFileName = "lg_mapping.template";
			java.nio.file.Path locationsTemplateFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgTemplateMappingFileName);
			if (!Files.exists(locationsTemplateFile))
				return "{}";
			
			String lgNewMappingFileName = "lg_mapping" + (orgId==1?"":orgId)+ ".json";
			java.nio.file.Path newMappingFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgNewMappingFileName);
			// REPLACE_EXISTING lets the copy succeed even if the target appeared after the
			// existence check, and COPY_ATTRIBUTES carries the template's file attributes over.
			CopyOption[] options = new CopyOption[]{ StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
			Files.copy(locationsTemplateFile, newMappingFile, options);
    		// Returns the template's bytes, which are the same content just copied into the new
    		// org file.
    		byte[] encoded = Files.readAllBytes(Paths.get(configService.getDataRoot().getAbsolutePath(), lgTemplateMappingFileName));
    		return new String(encoded);
		} catch (IOException e) {
			log.error("Error reading locations json file",e);
			return "{}";
		}
	}
	
	
	@POST
	@Path("/add")
	@ApiOperation(value = "add a new load generator/location", notes = "add new lg/location", tags={ "location"})
	@Produces(MediaType.APPLICATION_JSON)
	public Response addLoadGenerator(@ApiParam(value = "load generator name", required = true) @QueryParam("name") String name,
			@ApiParam(value = "location", required = true) @QueryParam("location") String location,
			@ApiParam(value = "type", required = true) @QueryParam("type") String type,
			@ApiParam(value = "maxvc", required = true) @QueryParam("maxvc") int maxvc,
			@HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId) {
		
		// An absent maxvc query parameter arrives as 0 for a primitive int, so 0 is treated as the
		// default of 500.
		if (maxvc == 0)
			maxvc = 500;

		JSONParser parser = new JSONParser();
		JSONObject jsonObject = null;
		
		String lgMappingFileName = "lg_mapping" + (orgId==1?"":orgId)+ ".json";
		java.nio.file.Path locationsFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgMappingFileName);
		// When the template exists it is copied and its text is also written below; without a
		// template, or if the copy fails, the file is written as "{}".
		if (!Files.exists(locationsFile)) {
			log.info("mapping file " + locationsFile.toString() + " doesn't exists so creating");
			String lgTemplateMappingFileName = "lg_mapping.template";
			String initialfileContent = "{}";
			try {
				java.nio.file.Path locationsTemplateFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgTemplateMappingFileName);
				if (Files.exists(locationsTemplateFile)) {
					String lgNewMappingFileName = "lg_mapping" + (orgId==1?"":orgId)+ ".json";
					java.nio.file.Path newMappingFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgNewMappingFileName);
					CopyOption[] options = new CopyOption[]{ StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
					Files.copy(locationsTemplateFile, newMappingFile, options);
		    		byte[] encoded = Files.readAllBytes(Paths.get(configService.getDataRoot().getAbsolutePath(), lgTemplateMappingFileName));
		    		initialfileContent = new String(encoded);
				}
			} catch (IOException e) {
				log.error("Error reading template locations json file",e);
			}
	
		      // This writes the seed text over the path, so after a successful copy it rewrites
		      // the same template text; a write failure is only printed, and the FileReader below
		      // then fails if the file is still absent.
		      try (FileWriter file = new FileWriter(locationsFile.toString())) {

		            file.write(initialfileContent);
		            file.flush();

		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		}
		
		log.debug("now parsing mapping file "+ locationsFile.toString());
		try {
			// The whole file is parsed at once, and its top-level value has to be a JSON object
			// for the cast.
			Object obj = parser.parse(new FileReader(locationsFile.toString()));
			jsonObject = (JSONObject) obj;
			// A null parse result is treated as an empty document so the structure can be built
			// from scratch.
			if (jsonObject == null){
				log.debug("no json in file");
				jsonObject = new JSONObject();
			}
			log.debug("fetching lgmapping object");
			// Missing lg_mapping and groups levels are created and attached to their parent, so
			// the document written later has both.
			JSONObject lgMapping = (JSONObject) jsonObject.get("lg_mapping");
			if (lgMapping == null){
				log.debug("no lg_mapping object");
				lgMapping = new JSONObject();
				jsonObject.put("lg_mapping",lgMapping);
			}
			log.debug("fetching groups array");
			boolean groupFound = false;
			JSONArray groups = (JSONArray) lgMapping.get("groups");
			if (groups != null)
			{
				Iterator<JSONObject> iterator = groups.iterator();
				// The search stops at the first group whose groupName equals location exactly;
				// later groups with the same name are never examined.
				while (iterator.hasNext() && !groupFound) {
					JSONObject groupInfo = iterator.next();
					log.debug(groupInfo.toString());
					String groupName = (String) groupInfo.get("groupName");
					if (location.equals(groupName))
					{
						log.debug("found group " + name);
						groupFound = true;
						JSONArray lgs = (JSONArray) groupInfo.get("lgs");
						Iterator<JSONObject> lgIterator = lgs.iterator();
						while (lgIterator.hasNext()){
							JSONObject lgInfo = lgIterator.next();
							// Names are compared only within the matched group, so the same name
							// may exist under other locations.
							if (name.equals((String) lgInfo.get("name")))
							{
								// The duplicate case returns before any write, leaving the file
								// untouched.
								return Response.ok(Collections.singletonMap("message", "load generator " + name + " already exists in group/location " + location)).build();
							}
						}
						log.debug("adding new lg to group " + location);
						JSONObject newLG  = new JSONObject();
						newLG.put("name",name);
						newLG.put("type",type);
						newLG.put("maxvc",maxvc);
						// The new entry is appended to the end of the group's lgs array.
						lgs.add(newLG);
						
						break;
						
					}
				}
			}else
			{
				log.debug("no groups");
				groups = new JSONArray();
				lgMapping.put("groups",groups);
			}
			// Example: adding lg1 to location east when no group is named east appends
			// {"lgs":[{"name":"lg1","type":...,"maxvc":500}],"groupName":"east"} to groups.
			if (!groupFound)
			{
				log.debug("adding new group " + location);
				JSONObject newGroup = new JSONObject();
				JSONArray newLGs = new JSONArray();
				JSONObject newLG  = new JSONObject();
				newLG.put("name",name);
				newLG.put("type",type);
				newLG.put("maxvc",maxvc);
				newLGs.add(newLG);
				newGroup.put("lgs",newLGs);
				newGroup.put("groupName", location);
				groups.add(newGroup);
			}
			//save saved json to file
			synchronized (this) {
		      try (FileWriter file = new FileWriter(locationsFile.toString())) {

		            // FileWriter truncates the file and toJSONString serializes the entire
		            // document; write errors are only printed and the method still returns the
		            // created message.
		            file.write(jsonObject.toJSONString());
		            file.flush();

		        } catch (IOException e) {
		            e.printStackTrace();
		        }
			}
		} catch (FileNotFoundException e) {
			log.error("couldn't find mapping file", e);
			throw new DashboardException("Error saving Load Generator");
		} catch (IOException e) {
			log.error("io error while processing mapping file", e);;
			throw new DashboardException("Error saving Load Generator");
		} catch (ParseException e) {
			log.error("couldn't parse mapping file", e);;
			throw new DashboardException("Error saving Load Generator");
		}
		
		return Response.ok(Collections.singletonMap("message", "load generator " + name + " was created in group/location " + location)).build();
	}
	
	@DELETE
	@Path("/delete")
	@ApiOperation(value = "delete a load generator/location", notes = "delete lg/location", tags={ "location"})
	@Produces(MediaType.APPLICATION_JSON)
	public Response deleteLoadGenerator(@ApiParam(value = "load generator name", required = true) @QueryParam("name") String name,
			@ApiParam(value = "location", required = true) @QueryParam("location") String location,
			@HeaderParam("X-Grafana-Org-Id") @DefaultValue("1") int orgId) {
		
		
		JSONParser parser = new JSONParser();
		JSONObject jsonObject = null;
		
		String lgMappingFileName = "lg_mapping" + (orgId==1?"":orgId)+ ".json";
		java.nio.file.Path locationsFile = Paths.get(configService.getDataRoot().getAbsolutePath(), lgMappingFileName);
		if (!Files.exists(locationsFile)) {
			log.info("mapping file " + locationsFile.toString() + " doesn't exists");
			return Response.ok(Collections.singletonMap("message", "load generator " + name + " was not deleted since mapping json file doesn't exists")).build();
		}
		
		log.debug("now parsing mapping file "+ locationsFile.toString());
		try {
			Object obj = parser.parse(new FileReader(locationsFile.toString()));
			jsonObject = (JSONObject) obj;
			if (jsonObject == null){
				log.debug("no json in file");
				jsonObject = new JSONObject();
			}
			log.debug("fetching lgmapping object");
			JSONObject lgMapping = (JSONObject) jsonObject.get("lg_mapping");
			if (lgMapping == null){
				// A missing lg_mapping or groups level is reported as corruption without touching
				// the file.
				return Response.ok(Collections.singletonMap("message", "load generator " + name + " was not deleted since mapping json file is corrupted (missing lg_mapping)")).build();
			}
			log.debug("fetching groups array");
			boolean groupFound = false;
			JSONArray groups = (JSONArray) lgMapping.get("groups");
			if (groups == null){
				log.debug("no groups");
				return Response.ok(Collections.singletonMap("message", "load generator " + name + " was not deleted since mapping json file is corrupted (missing groups)")).build();
			}
			Iterator<JSONObject> iterator = groups.iterator();
			// Only the first group matching location is examined; if it lacks the name, the result
			// is "not deleted" even when a later group of the same name has it.
			while (iterator.hasNext() && !groupFound) {
				JSONObject groupInfo = iterator.next();
				log.debug(groupInfo.toString());
				String groupName = (String) groupInfo.get("groupName");
				if (location.equals(groupName))
				{
					log.debug("found group " + name);
					groupFound = true;
					boolean lgFound = false;
					JSONArray lgs = (JSONArray) groupInfo.get("lgs");
					Iterator<JSONObject> lgIterator = lgs.iterator();
					while (lgIterator.hasNext()){
						JSONObject lgInfo = lgIterator.next();
						if (name.equals((String) lgInfo.get("name")))
						{
							lgFound = true;
							// The entry is removed mid-iteration, and the break right after keeps
							// the iterator from advancing past the change.
							lgs.remove(lgInfo);
							// Example: if group east holds only lg1, deleting lg1 empties lgs, so
							// the whole group is removed and groupFound ends the outer loop.
							if (lgs.size()==0){
								groups.remove(groupInfo);
							}
							
							break;
						}
					}
					if (!lgFound)
					{
						return Response.ok(Collections.singletonMap("message", "load generator " + name + " was not deleted since group " + location + " doesn't contain this lg")).build();
					}
				}
			}
			if (!groupFound)
			{
				return Response.ok(Collections.singletonMap("message", "load generator " + name + " was not deleted since group " + location + " wasn't found in lg mapping file")).build();
			}
			//save saved json to file
			synchronized (this) {
			      try (FileWriter file = new FileWriter(locationsFile.toString())) {

			            // Same full rewrite as in add: the file is truncated and replaced by the
			            // serialized document, and write errors are only printed.
			            file.write(jsonObject.toJSONString());
			            file.flush();

			        } catch (IOException e) {
			            e.printStackTrace();
			        }
			}
		} catch (FileNotFoundException e) {
			log.error("couldn't find mapping file", e);
			throw new DashboardException("Error saving Load Generator");
		} catch (IOException e) {
			log.error("io error while processing mapping file", e);;
			throw new DashboardException("Error saving Load Generator");
		} catch (ParseException e) {
			log.error("couldn't parse mapping file", e);;
			throw new DashboardException("Error saving Load Generator");
		}
		
		return Response.ok(Collections.singletonMap("message", "load generator " + name + " was deleted from group/location " + location)).build();
	}

}
