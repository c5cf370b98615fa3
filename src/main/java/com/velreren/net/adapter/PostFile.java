package com.velreren.net.adapter;

import java.util.List;
import java.util.Map;

/**
 * A multipart body: file parts, then plain string fields.
 */
public class PostFile {
    private final List<Part> parts;
    private final Map<String, String> params;

    public PostFile(List<Part> parts, Map<String, String> params) {
        this.parts = parts;
        this.params = params;
    }

    public List<Part> getParts() {
        return parts;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * One file: the form field name, the file name and its bytes.
     */
    public static class Part {
        private final String name;
        private final String fileName;
        private final byte[] data;

        public Part(String name, String fileName, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getData() {
            return data;
        }
    }
}
