package com.cms.stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Stand-in server: the in-memory store. Each table is seeded at start from
 * {@code data/<table>.tsv} on the class path: a header line of column names, then one row a line,
 * tab separated. Services read, add, change and delete rows, so lists come from what was entered.
 */
public class Store {
    private final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();

    /** The rows of a table, seeded on first use; the list itself is live. */
    public synchronized List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, Store::load);
    }

    /** The rows that match, in store order. */
    public synchronized List<Map<String, String>> find(String table, Predicate<Map<String, String>> filter) {
        return table(table).stream().filter(filter).collect(Collectors.toList());
    }

    /** The first row whose column holds that value, or null. */
    public synchronized Map<String, String> get(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    public synchronized void add(String table, Map<String, String> row) {
        table(table).add(row);
    }

    /** Removes the rows that match; returns how many went. */
    public synchronized int delete(String table, Predicate<Map<String, String>> filter) {
        List<Map<String, String>> rows = table(table);
        int before = rows.size();
        rows.removeIf(filter);
        return before - rows.size();
    }

    private static List<Map<String, String>> load(String name) {
        List<Map<String, String>> rows = Collections.synchronizedList(new ArrayList<>());
        InputStream in = Store.class.getResourceAsStream("/data/" + name + ".tsv");
        if (in == null) {
            return rows;
        }
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String header = r.readLine();
            if (header == null) {
                return rows;
            }
            String[] cols = header.split("\t", -1);
            String line;
            while ((line = r.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] vals = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < cols.length; i++) {
                    row.put(cols[i], i < vals.length ? vals[i] : "");
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed table " + name, e);
        }
        return rows;
    }
}
