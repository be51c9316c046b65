/*
 * Creates, edits, deactivates, reads and uploads FCC screening lists by calling named flows
 * through the inherited execute with an input map, and applies the security manager's per-list
 * permissions on top. Reads go through parseDataFromFlow, which returns raw JSON, and then
 * populateOutputFromListFlow, which turns each JSON row into a ListEntity. getLists and getList
 * then drop lists the user cannot read by list type or by country. Writes check permission first,
 * call the UpsertList flow, then update the security registry's record of list names. Both
 * security collaborators come in through setters and must be set before the methods that use them.
 */
package com.pb.spectrum.fcc.lists.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.pb.spectrum.api.audit.log.Audit;
import com.pb.spectrum.api.audit.log.AuditAdditionalData;
import com.pb.spectrum.api.audit.log.AuditAdditionalDataItems;
import com.pb.spectrum.api.security.ProductSecurityManager;
import com.pb.spectrum.api.security.ProductSecurityPermission;
import com.pb.spectrum.fcc.annotation.Licensed;
import com.pb.spectrum.fcc.exception.FCCAccessDeniedException;
import com.pb.spectrum.fcc.exception.FCCScreeningException;
import com.pb.spectrum.fcc.model.common.ListInput;
import com.pb.spectrum.fcc.model.common.MapData;
import com.pb.spectrum.fcc.model.common.SpectrumDate;
import com.pb.spectrum.fcc.model.job.ExportJob;
import com.pb.spectrum.fcc.model.lists.Country;
import com.pb.spectrum.fcc.model.lists.ListEntity;
import com.pb.spectrum.fcc.model.lists.ListStatus;
import com.pb.spectrum.fcc.model.lists.ListType;
import com.pb.spectrum.fcc.model.lists.ListVersion;
import com.pb.spectrum.fcc.model.lists.SourceSystem;
import com.pb.spectrum.fcc.security.FCCSecurityRegistry;
import com.pb.spectrum.fcc.service.FCCService;
import com.pb.spectrum.fcc.util.FCCPropertyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONArray;
import org.json.JSONObject;

@Licensed("SLM")
public class ListServiceImpl extends FCCService implements ListService {
    private static final Log log = LogFactory.getLog(ListServiceImpl.class);
    /**
     * Updated only after a successful upsert: createList registers a new list name and editList
     * renames one, each under the resource FCC.<listType>.
     */
    private FCCSecurityRegistry securityRegistry;
    /**
     * Answers permission checks keyed by a list or country name plus an FCC.-prefixed resource,
     * and supplies the logged-in user name sent with every list read.
     */
    private ProductSecurityManager securityManager;

    @Override
    public void setSecurityManager(ProductSecurityManager securityManager) {
        this.securityManager = securityManager;
    }

    public void setSecurityRegistry(FCCSecurityRegistry securityRegistry) {
        this.securityRegistry = securityRegistry;
    }
    
    /**
     * Checks CREATE on FCC.<listType> with "*" as the name, since the new list has no
     * name-specific entry yet. The name is registered only after UpsertList returns. A null model
     * skips everything and returns null. Any failure, including the access denial, is rethrown as
     * FCCScreeningException carrying only the original message.
     */
    @Override
	@Audit(module = "FCC Screening", event = "Create", exceptionConvertsToError = true, objectType = "FCC List", tags = { "Configuration", "FCC List" }, message = "Create List", after = true)
    @AuditAdditionalDataItems({ @AuditAdditionalData(name = "ListData", value = "#model.toString()"),
            @AuditAdditionalData(name = "ListID", value = "#result") })
    public String createList(ListInput model) throws FCCScreeningException {
		String response = null;
    	try {
        	if(model != null){
        		if (!securityManager.hasPermission("*", "FCC."+model.getListType(), ProductSecurityPermission.CREATE)) {
    				throw new FCCAccessDeniedException("User is not Authorized to create Lists of type " + model.getListType());
    			}
        		
		        // Jackson turns the model's bean properties into map entries, which become the
		        // flow's input fields.
		        @SuppressWarnings("unchecked")
				Map<String, Object> payload = new ObjectMapper().convertValue(model, Map.class);
		        response = execute("UpsertList", payload);
		        securityRegistry.registerNewList(model.getListName(), "FCC."+model.getListType());
		        log.debug(response);
        	}
		} catch (Exception e) {
			throw new FCCScreeningException(e.getMessage());
		}
        return response;
    }
    
    /**
     * Looks up configuration for a list type and vendor pair through GetListConfigurations and
     * returns the flow's raw output.
     */
    @Override
    public String getListTypeVendorConfig(String listType, String vendor){
        
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("ListType", listType);
        input.put("Vendor", vendor);
        
        String output = execute("GetListConfigurations", input);
        
        log.debug("CONFIG OUT - " + output);
        
        return output;
    }

    /**
     * Takes the same input as getListTypeVendorConfig but sends it to
     * GetListConfigurationsScheduler.
     */
    @Override
    public String getListTypeVendorConfigScheduler(String listType, String vendor) {

        Map<String, Object> input = new HashMap<String, Object>();
        input.put("ListType", listType);
        input.put("Vendor", vendor);

        String output = execute("GetListConfigurationsScheduler", input);

        log.debug("CONFIG OUT - " + output);

        return output;
    }
    
    /**
     * Returns GetListTypeVendor's raw output for one list id; uploadList parses it as a JSON array
     * whose first object holds ListType and Vendor.
     */
    @Override
    public String getListTypeVendor(String listId){
        
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("ListID", listId);
        
        String output = execute("GetListTypeVendor", input);
        
        log.debug("CONFIG OUT - " + output);
        
        return output;
    }

    /**
     * The input map must hold ListName, ListType, List (the id) and ListVersion; a missing key
     * fails on toString and is rethrown as FCCScreeningException. WRITE is checked against the
     * ListName given in the input.
     */
    @Override
    @Audit(module = "FCC Screening", event = "Update", exceptionConvertsToError = true, objectId = "#model.getInput().get('ListName')", objectType = "FCC List", tags = { "Configuration", "FCC List" }, message = "Edit List")
    @AuditAdditionalDataItems(@AuditAdditionalData(name = "ListData", value = "#model.toString()"))
    public String editList(MapData<String, Object> model) throws FCCScreeningException {
    	String response = null;
		try {
			if (model != null) {
				if (!securityManager.hasPermission(model.getInput().get("ListName").toString(), "FCC." + model.getInput().get("ListType").toString(), ProductSecurityPermission.WRITE)) {
					throw new FCCAccessDeniedException("User does not have update access to this list.");
				}
				
				// The stored name is read before the upsert so the comparison below sees the name
				// as it was; getList also enforces READ on the stored list, so an unreadable list
				// fails here before anything is written.
				String listName = getList(model.getInput().get("List").toString(), model.getInput().get("ListVersion").toString()).getName();
				
				response = execute("UpsertList", model.getInput());
				log.info("OLD LIST NAME : " + listName + "      -------      NEW NAME : " + model.getInput().get("ListName").toString());	
				// Only a changed name is passed to the registry; an unchanged name leaves the
				// registry untouched.
				if (!listName.equals(model.getInput().get("ListName").toString())) {
					log.info("Renaming list " + listName);
					securityRegistry.renameListEntity(listName, model.getInput().get("ListName").toString(), "FCC." + model.getInput().get("ListType").toString());
				}
				log.debug(response);
			}
		} catch (Exception e) {
			throw new FCCScreeningException(e.getMessage());
		}
        
        return response;
    }

    /**
     * Sends the id under the key listID to Deactivate_List and returns the flow's output.
     */
    @Override
    @Audit(module = "FCC Screening", event = "Delete", exceptionConvertsToError = true, objectType = "FCC List", tags = { "Configuration", "FCC List" }, objectId = "#listId", message = "Deactivate List")
    public String deactivateList(String listId) {
        Map<String, Object> input = new HashMap<String, Object>();
        input.put("listID", listId);
        return execute("Deactivate_List", input);
    }
    
    /**
     * Returns every list the user may read. A list survives only if the user has READ on its name
     * under FCC.<type id> and READ on at least one of its selected countries. Both checks apply
     * only when a security manager is set.
     */
    @Override
    @Audit(module = "FCC Screening", event = "Read", exceptionConvertsToError = true, objectType = "FCC List", tags = { "Configuration", "FCC List" }, message = "Get all FCC List")
    public List<ListEntity> getLists() throws FCCScreeningException {

        List<ListEntity> lists = new ArrayList<ListEntity>();
        StringBuilder sb = null;
        try {
            // Both ids are sent as -1, and every returned row is kept; getList keeps only the
            // first.
            sb = parseDataFromFlow(Integer.toString(-1), Integer.toString(-1));
            log.info("data from flow parsed");
            // An empty flow response leaves the list empty, so the method returns no lists rather
            // than failing.
            if (!StringUtils.isEmpty(new String(sb))) {
                lists = populateOutputFromListFlow(sb.toString());
            }
            log.debug(lists);
        } catch (Exception e) {
            throw new FCCScreeningException(e.getMessage(), e);
        }
        if (lists.size() > 0) {
            if (securityManager != null) {
                List<ListEntity> permittedLists = new ArrayList<ListEntity>();
                for (ListEntity listEntity : lists) {
                    // First pass: an entry with no type is dropped, since its resource name cannot
                    // be built.
                    if (listEntity != null && listEntity.getType() != null && securityManager.hasPermission(listEntity.getName(), "FCC." + listEntity.getType().getId(), ProductSecurityPermission.READ)) {
                        permittedLists.add(listEntity);
                    }
                }
                lists = permittedLists;
                
                List< ListEntity > listFiltered = new ArrayList<ListEntity>();
                // Second pass: a list is kept as soon as one selected country is readable under
                // FCC.List Country, and a list with no countries is dropped. Example: countries A
                // and B with only B readable, so the list is added once and the loop breaks on B.
                for( ListEntity listEntity : lists ) {
                	for( Country ctry : listEntity.getSelectedCountry() ) {
                		if( securityManager.hasPermission( ctry.getName() , "FCC.List Country" , ProductSecurityPermission.READ )) {
                			listFiltered.add(listEntity);
                			break;
                		}
                	}
                }
                lists = listFiltered;
            }
        }

        return lists;
    }

    /**
     * Takes the first parsed row for the id and version and throws FCCScreeningException if the
     * flow returns none.
     */
    @Override
    @Audit(module = "FCC Screening", event = "Read", exceptionConvertsToError = true, objectType = "FCC List", objectId = "#listId", tags = { "Configuration", "FCC List" }, message = "Get  FCC List By Id")
    public ListEntity getList(String listId, String listVersionId) throws FCCScreeningException {

        ListEntity list = null;
        List<ListEntity> lists = null;
        StringBuilder sb = null;
        try {
            sb = parseDataFromFlow(listId, listVersionId);
            log.info("data from flow parsed");

            if (!StringUtils.isEmpty(new String(sb))) {
                lists = populateOutputFromListFlow(sb.toString());
                if (lists != null && !lists.isEmpty()) {
                    list = lists.get(0);
                }
            }
        } catch (Exception e) {
            throw new FCCScreeningException(e.getMessage());
        }
        if (list == null) {
            throw new FCCScreeningException("No list found for list id : " + listId);
        }
		// Access needs READ on the list and on at least one selected country; otherwise
		// FCCAccessDeniedException is thrown, including when the list has no countries.
		if (securityManager.hasPermission(list.getName(), "FCC." + list.getType().getId(), ProductSecurityPermission.READ)) {
	        for( Country ctry : list.getSelectedCountry() ) {
	    		if( securityManager.hasPermission( ctry.getName() , "FCC.List Country" , ProductSecurityPermission.READ )) {
	    			return list;
	    		}
			}
		}
        throw new FCCAccessDeniedException("User does not have access to list id : " + listId);
    }

    /**
     * Runs the flow mapped to one of four fixed entity names, with an empty input map, and returns
     * its raw output.
     */
    @Override
    public String getListEntities(String entity) throws FCCScreeningException {

        return execute(resolveEntityEndpoint(entity), new HashMap<String, Object>());
    }

    /**
     * Flow names come from properties, so changing the target flow needs no code change. Any other
     * name is logged and rejected with FCCScreeningException, and a null name throws
     * NullPointerException from the string switch.
     */
    private static String resolveEntityEndpoint(String entityName) {
        switch (entityName) {
        case "CountriesList":
            return FCCPropertyUtil.getProperty("ListCountriesURL");
        case "TypesList":
            return FCCPropertyUtil.getProperty("ListTypesURL");
        case "StatusList":
            return FCCPropertyUtil.getProperty("ListStatusURL");
        case "SourceSystem":
            return FCCPropertyUtil.getProperty("SourceSystemURL");
        default:
            log.error("Unsupported Entity name : " + entityName);
            throw new FCCScreeningException("Unsupported Entity name : " + entityName);
        }
    }

    /**
     * Parses the flow's JSON array into maps and builds one ListEntity per row, in response order.
     */
    private List<ListEntity> populateOutputFromListFlow(String string) throws FCCScreeningException {

        List<ListEntity> lists = new ArrayList<ListEntity>();
        try {
            // Malformed JSON raises an IOException, which is rethrown as FCCScreeningException
            // with the cause kept.
            List<Map<String, Object>> output = new ObjectMapper().readValue(string, List.class);
            for (Map<String, Object> dataMap : output) {
                ListEntity list = new ListEntity();
                List<Country> countryList = new ArrayList<Country>();
                SourceSystem source = null;
                ListType listType = null;
                ListStatus status = null;
                String sourceName = null;
                ListVersion listVersion = new ListVersion();
                listVersion.setVersion((String) dataMap.get("ListVersion"));

                // A missing effectiveDate converts to null, so the version's effective date is
                // then left unset.
                SpectrumDate effectiveDate = new ObjectMapper().convertValue(dataMap.get("effectiveDate"), SpectrumDate.class);
                if (effectiveDate != null) {
                    listVersion.setEffectiveDate(effectiveDate.getTimeInMilli());
                }
                listVersion.setEffStatus((String) dataMap.get("effectiveStatus"));
                list.setListId((String) dataMap.get("ListID"));
                list.setName((String) dataMap.get("ListName"));
                list.setAutoScreen((Boolean) dataMap.get("autoScreen"));
                list.setImportJobStatus((String) dataMap.get("ImportJobStatus"));
                list.setHasRecords((String) dataMap.get("has_records"));

                // Rows are sorted by EntityType. Country rows add up, while SourceSystem,
                // ListType, ListStatus and ListSource each keep only the last row seen, and
                // unknown types are ignored. Example: Country(1, "A"), Country(2, "B"),
                // ListType("T") gives two countries, type id T, and null status and source.
                if (dataMap.get("EntityList") != null) {
                    List<Map<String, String>> entityList = (List<Map<String, String>>) dataMap.get("EntityList");
                    for (Map<String, String> map : entityList) {
                        switch (map.get("EntityType")) {
                        case "Country":
                            Country country = new Country();
                            country.setId(map.get("EntityID"));
                            country.setName(map.get("CountryName"));
                            countryList.add(country);
                            break;
                        case "SourceSystem":
                            source = new SourceSystem();
                            source.setName(map.get("EntityID"));
                            break;
                        case "ListType":
                            listType = new ListType();
                            listType.setId(map.get("EntityID"));
                            break;
                        case "ListStatus":
                            status = new ListStatus();
                            status.setId(map.get("EntityID"));
                            break;
                        case "ListSource":
                            sourceName = map.get("EntityID");
                            break;
                        default:
                            break;
                        }
                    }
                    // Location, countries, version, type, status and source are set only when
                    // EntityList is present; otherwise those fields keep ListEntity's defaults.
                    list.setLocation((String) dataMap.get("location"));
                    list.setSelectedCountry(countryList);
                    list.setSourcedFrom(source);
                    list.setVersion(listVersion);
                    list.setType(listType);
                    list.setStatus(status);
                    list.setSource(sourceName);

                }
                // The entity is added before its export job is attached; the list holds the same
                // object, so it still sees the job.
                lists.add(list);
                // populating Export list details to listentity object
                list.setExportJob(populateExportJobDetails(dataMap));

            }
        } catch (IOException e) {
            throw new FCCScreeningException(e.getMessage(), e);
        }
        log.debug(ReflectionToStringBuilder.toString(lists.toArray(), ToStringStyle.JSON_STYLE));
        return lists;
    }

    /**
     * Returns null unless jobId is non-blank. The job reuses the row's ListID and ListVersion, and
     * its path comes from resolveFilePath with those ids, "export", the job id and "/output.csv".
     */
    private ExportJob populateExportJobDetails(Map<String, Object> listDataMap) {
        ExportJob job = null;
        if (StringUtils.isNotBlank((String) listDataMap.get("jobId"))) {
            job = new ExportJob();
            job.setListId((String) listDataMap.get("ListID"));
            job.setListVersionId((String) listDataMap.get("ListVersion"));
            job.setJobId((String) listDataMap.get("jobId"));
            job.setJobStatus((String) listDataMap.get("jobStatus"));
            job.setType((String) listDataMap.get("jobType"));
            job.setFilePath(resolveFilePath(job.getListId(), job.getListVersionId(), "export", job.getJobId(), "/output.csv"));
        }
        return job;
    }

    /**
     * Sends the list id, version id and current user name to GetViewListDataID and wraps the raw
     * JSON for the callers' emptiness check.
     */
    private StringBuilder parseDataFromFlow(String listId, String listVersionId) throws Exception {

        Map<String, Object> input = new HashMap<String, Object>();
        input.put("listID", listId);
        input.put("listVersionId", listVersionId);
        input.put("loggedInUser", securityManager.getCurrentLoggedInUsername());
        String responseJSON = execute("GetViewListDataID", input);

        return new StringBuilder(responseJSON);
    }

    /**
     * Always adds ActiveFlag Y to the name and country values before calling Find_Duplicates.
     */
    @Override
    public String getDuplicates(String firstName, String lastName, String country) {

        Map<String, Object> input = new HashMap<String, Object>();
        input.put("FirstName", firstName);
        input.put("LastName", lastName);
        input.put("Country", country);
        input.put("ActiveFlag", "Y");

        return execute("Find_Duplicates", input);
    }

    /**
     * Finds the list's type and vendor and writes the uploaded bytes to List_in.csv under the poll
     * directory for that type, vendor and list. It answers with a JSON-like 200 or 500 response
     * instead of throwing.
     */
    @Override
    public Response uploadList(String listId, byte[] file) {

        // file must not be null, since its length is read here before anything else.
        log.debug("In File Upload " + file.length);
        log.debug("List ID - " + listId);

        try {
            String content = getListTypeVendor(listId);
            String listType = null;
            String vendor = null;

            boolean fetchStatus = true;

            log.debug("ListType Vendor Content - " + content);

            JSONArray mappingArray = new JSONArray(content);
            // Only the first object is read; an empty array leaves both values null, which the
            // check below turns into an error.
            if (mappingArray.length() > 0) {
                JSONObject outObj = mappingArray.getJSONObject(0);
                if (outObj.has("ListType")) {
                    listType = outObj.getString("ListType");
                } else {
                    fetchStatus = false;
                }
                if (outObj.has("Vendor")) {
                    vendor = outObj.getString("Vendor");
                } else {
                    fetchStatus = false;
                }
            }

            // isEmpty runs first, so equalsIgnoreCase never sees null; the literal text NULL in
            // any case also counts as missing.
            if (StringUtils.isEmpty(listType) || StringUtils.isEmpty(vendor) || listType.equalsIgnoreCase("NULL") || vendor.equalsIgnoreCase("NULL")) {
                fetchStatus = false;
            }

            if (!fetchStatus) {
                // The error body carries the list id and the flow's raw output.
                return Response.serverError().entity("{ \"Error fetching ListType Vendor for ListID - \" " + listId + "\t Out - " + content + "}").build();
            }

            log.debug("ListType - " + listType);
            log.debug("Vendor - " + vendor);

            String parentDir = FCCPropertyUtil.getProperty("fcc.spectrum.list.job.poll.dir");
            // Example: parent /poll, type T, vendor V and list 42 give /poll/T/V/42/import where
            // the separator is /.
            String importDir = parentDir + File.separator + listType + File.separator + vendor + File.separator + listId + File.separator + "import";
            // create file directory
            File outDir = new File(importDir);
            // The mkdirs result is not checked. An existing directory is fine, and a failure to
            // create one shows up as an IOException when the file is opened below.
            outDir.mkdirs();

            log.debug("Import Directory - " + importDir);

            // Each upload overwrites List_in.csv in that directory; try-with-resources closes the
            // stream even if the write fails.
            try (OutputStream out = new FileOutputStream(new File(importDir + File.separator + "List_in.csv"))) {
                out.write(file);
            }
        } catch (IOException e) {
            log.debug("Exception while writing file to FCC_Repo - " + e.getMessage());
            e.printStackTrace();
            return Response.serverError().entity("{ \"error\" : \"Server Error\" " + e.getMessage() + "}").build();
        }

        return Response.ok("{ \"status\" : \"Upload Completed Successfully\"}").build();
    }

}
