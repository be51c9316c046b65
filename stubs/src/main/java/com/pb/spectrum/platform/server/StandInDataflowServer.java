/* Stand-in for the host's dataflow server (it cannot be had here): an in-memory store and one small
   handler per dataflow that the module's jobs reach past the licence gate. */
package com.pb.spectrum.platform.server;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.g1.dcg.stage.DataMap;
import com.pb.spectrum.api.product.service.ProductServiceException;
import com.pb.spectrum.api.product.service.ProductServiceManager;
import com.pb.spectrum.api.product.service.ProductServiceResponse;
import com.pb.spectrum.platform.server.common.data.DataMapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The store starts from host-store.json: tables of rows, one table per kind of record. Lookups
 * filter a table, adds and updates store into it, deletes remove from it.
 */
public class StandInDataflowServer implements ProductServiceManager {

    private interface Handler {
        List<Map<String, Object>> handle(DataMap input) throws ProductServiceException;
    }

    private final Map<String, List<Map<String, Object>>> store;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    public StandInDataflowServer() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("host-store.json")) {
            store = new ObjectMapper().readValue(in, new TypeReference<Map<String, List<Map<String, Object>>>>() {});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        handlers.put("GetListTypesForConfig", input -> rows("listTypes"));
        handlers.put("UpdateListTypes", input -> updateLabels("listTypes", input.get("types")));
        handlers.put("GetListVendorsForConfig", input -> rows("listVendors"));
        handlers.put("UpdateListVendors", input -> updateLabels("listVendors", input.get("vendors")));
        handlers.put("GetPortfolioList", input -> rows("portfolios"));
        handlers.put("GetPortfolio", input -> find("portfolios", "id", input.get("portfolioID")));
        handlers.put("AddPortfolio", this::addPortfolio);
        handlers.put("SubmitExportJob", this::submitExportJob);
        handlers.put("UpdateExportJob", this::updateExportJob);
    }

    @Override
    public ProductServiceResponse invokeService(String serviceName, List<DataMap> dataMaps) throws ProductServiceException {
        return invokeService(serviceName, dataMaps, Collections.emptyMap());
    }

    @Override
    public synchronized ProductServiceResponse invokeService(String serviceName, List<DataMap> dataMaps,
            Map<String, String> options) throws ProductServiceException {
        // The options map is never read in this stub, so each handler sees only its input record,
        // whereas the host's dataflow server applies such options to the dataflow run.
        Handler handler = handlers.get(serviceName);
        if (handler == null) {
            throw new ProductServiceException("No dataflow named [" + serviceName + "] is exposed");
        }
        List<DataMap> output = new ArrayList<>();
        for (DataMap input : dataMaps) {
            for (Map<String, Object> row : handler.handle(input)) {
                output.add(DataMapUtil.create(row));
            }
        }
        return new ProductServiceResponse(output);
    }

    /** The entries of a list, in store order; empty when there is no such list. */
    @SuppressWarnings("unchecked")
    synchronized List<Map<String, Object>> listEntries(String listId) {
        return find("lists", "ListID", listId).stream()
                .flatMap(list -> ((List<Map<String, Object>>) list.get("entries")).stream())
                .collect(Collectors.toList());
    }

    private List<Map<String, Object>> rows(String table) {
        return store.get(table).stream().map(LinkedHashMap::new).collect(Collectors.toList());
    }

    private List<Map<String, Object>> find(String table, String key, Object value) {
        return rows(table).stream().filter(row -> Objects.equals(row.get(key), value)).collect(Collectors.toList());
    }

    /** The stored row itself, for an update. */
    private Map<String, Object> stored(String table, String key, Object value) throws ProductServiceException {
        return store.get(table).stream().filter(row -> Objects.equals(row.get(key), value)).findFirst()
                .orElseThrow(() -> new ProductServiceException("No row in " + table + " with " + key + " [" + value + "]"));
    }

    /** Operation A adds a row, D deletes the row with that id (or that label), any other updates its label. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> updateLabels(String table, Object changes) {
        List<Map<String, Object>> rows = store.get(table);
        for (Map<String, Object> change : (List<Map<String, Object>>) changes) {
            Object id = change.get("id") != null ? change.get("id") : change.get("label");
            if ("A".equals(change.get("operation"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", id);
                row.put("label", change.get("label"));
                rows.add(row);
            } else if ("D".equals(change.get("operation"))) {
                rows.removeIf(row -> id.equals(row.get("id")) || id.equals(row.get("label")));
            } else {
                rows.stream().filter(row -> id.equals(row.get("id"))).forEach(row -> row.put("label", change.get("label")));
            }
        }
        return rows(table);
    }

    /** isEdit false adds the portfolio; true updates the stored one with the same id. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> addPortfolio(DataMap input) throws ProductServiceException {
        Map<String, Object> row;
        if (Boolean.TRUE.equals(input.get("isEdit"))) {
            row = stored("portfolios", "id", input.get("id"));
        } else {
            row = new LinkedHashMap<>();
            row.put("id", input.get("id"));
            row.put("effectiveDate", now());
            store.get("portfolios").add(row);
        }
        row.put("name", input.get("name"));
        row.put("effectiveStatus", input.get("effectiveStatus"));
        row.put("lastUpdateDate", now());
        List<Map<String, Object>> mappedLists = new ArrayList<>();
        for (String listId : (List<String>) Objects.requireNonNullElse(input.get("mappedLists"), Collections.emptyList())) {
            mappedLists.add(Collections.singletonMap("listId", listId));
        }
        row.put("mappedLists", mappedLists);
        return Collections.singletonList(new LinkedHashMap<>(row));
    }

    private List<Map<String, Object>> submitExportJob(DataMap input) {
        Map<String, Object> job = new LinkedHashMap<>(input);
        job.put("jobId", UUID.randomUUID().toString());
        store.get("exportJobs").add(job);
        return Collections.singletonList(Collections.singletonMap("JOB_ID", job.get("jobId")));
    }

    private List<Map<String, Object>> updateExportJob(DataMap input) throws ProductServiceException {
        Map<String, Object> job = stored("exportJobs", "jobId", input.get("jobId"));
        job.put("status", input.get("status"));
        return Collections.singletonList(new LinkedHashMap<>(job));
    }

    /** A date as the dataflows return it. */
    private static Map<String, Object> now() {
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> date = new LinkedHashMap<>();
        date.put("year", now.getYear());
        date.put("month", now.getMonthValue());
        date.put("day", now.getDayOfMonth());
        date.put("hour", now.getHour());
        date.put("minute", now.getMinute());
        date.put("second", now.getSecond());
        return date;
    }
}
