/*
 * Mutable container for device-matching rules: lists of hardware substrings or model names, and
 * maps from a hardware substring to product or model names. The constructor gives every field an
 * empty collection. Getters hand out the live collections and setters store the given reference.
 * DeviceConfigLoader reads six of the fields directly and recomputes its results from them
 * whenever it parses a model.
 */
package com.bralazo.wonderland.lib.share.basic.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListModel {
    /**
     * Fields are package-private, so DeviceConfigLoader in the same package reads them without
     * getters.
     */
    List<String> crossWalkSupportModelList;
    List<String> disableGifViewForDetailModelList;
    /**
     * Hardware substrings that force small-window support. They are matched against lowercased
     * hardware with a case-sensitive contains, so entries must be lowercase.
     */
    List<String> exceptCpuList;
    /**
     * Model names compared ignoring case with the hyphenated model. They are consulted only for
     * memory totals from 513 to 1024, to lower the level from 2 to 1.
     */
    List<String> hardwareLowMemoryModelList;
    List<String> hardwareNotSupportModelList;
    Map<String, List<String>> logUuidsModelMap;
    /**
     * Hardware substrings that turn small-window support off when no earlier rule matched; the
     * same lowercase requirement as exceptCpuList applies.
     */
    List<String> notSupportCpuList;
    Map<String, List<String>> notSupportDirectWriteLog;
    /**
     * Key is a lowercase hardware substring. Each listed product name, compared ignoring case,
     * disables small windows and takes priority over the later small-window rules.
     */
    Map<String, List<String>> disableSmallWindowModelMap;
    /**
     * Only the "models" and "cpus" keys are read. A device gets memory level 0 when both lists
     * contain its value, compared exactly after lowercasing.
     */
    Map<String, List<String>> memoryLevelZeroDevices;
    /**
     * Key is a lowercase hardware substring; listed names are compared ignoring case with the
     * device model after spaces become hyphens.
     */
    Map<String, List<String>> supportSmallWindowModelMap;

    public DeviceListModel() {
        this.crossWalkSupportModelList = new ArrayList();
        this.disableGifViewForDetailModelList = new ArrayList();
        this.exceptCpuList = new ArrayList();
        this.hardwareLowMemoryModelList = new ArrayList();
        this.hardwareNotSupportModelList = new ArrayList();
        this.notSupportCpuList = new ArrayList();
        this.supportSmallWindowModelMap = new HashMap();
        this.disableSmallWindowModelMap = new HashMap();
        this.logUuidsModelMap = new HashMap();
        this.memoryLevelZeroDevices = new HashMap();
        this.notSupportDirectWriteLog = new HashMap();
    }

    public List<String> getCrossWalkSupportModelList() {
        return this.crossWalkSupportModelList;
    }

    public List<String> getDisableGifViewForDetailModelList() {
        return this.disableGifViewForDetailModelList;
    }

    public Map<String, List<String>> getDisableSmallWindowModelMap() {
        return this.disableSmallWindowModelMap;
    }

    public List<String> getExceptCpuList() {
        return this.exceptCpuList;
    }

    public List<String> getHardwareLowMemoryModelList() {
        return this.hardwareLowMemoryModelList;
    }

    public List<String> getHardwareNotSupportModelList() {
        return this.hardwareNotSupportModelList;
    }

    public Map<String, List<String>> getLogUuidsModelMap() {
        return this.logUuidsModelMap;
    }

    public Map<String, List<String>> getMemoryLevelZeroDevices() {
        return this.memoryLevelZeroDevices;
    }

    public List<String> getNotSupportCpuList() {
        return this.notSupportCpuList;
    }

    public Map<String, List<String>> getNotSupportDirectWriteLog() {
        return this.notSupportDirectWriteLog;
    }

    public Map<String, List<String>> getSupportSmallWindowModelMap() {
        return this.supportSmallWindowModelMap;
    }

    /**
     * Setters keep the passed reference without copying. A null for a field that
     * DeviceConfigLoader reads can make its next parse throw NullPointerException.
     */
    public void setCrossWalkSupportModelList(List<String> list) {
        this.crossWalkSupportModelList = list;
    }

    public void setDisableGifViewForDetailModelList(List<String> list) {
        this.disableGifViewForDetailModelList = list;
    }

    public void setDisableSmallWindowModelMap(Map<String, List<String>> map) {
        this.disableSmallWindowModelMap = map;
    }

    public void setExceptCpuList(List<String> list) {
        this.exceptCpuList = list;
    }

    public void setHardwareLowMemoryModelList(List<String> list) {
        this.hardwareLowMemoryModelList = list;
    }

    public void setHardwareNotSupportModelList(List<String> list) {
        this.hardwareNotSupportModelList = list;
    }

    public void setLogUuidsModelMap(Map<String, List<String>> map) {
        this.logUuidsModelMap = map;
    }

    public void setMemoryLevelZeroDevices(Map<String, List<String>> map) {
        this.memoryLevelZeroDevices = map;
    }

    public void setNotSupportCpuList(List<String> list) {
        this.notSupportCpuList = list;
    }

    public void setNotSupportDirectWriteLog(Map<String, List<String>> map) {
        this.notSupportDirectWriteLog = map;
    }

    public void setSupportSmallWindowModelMap(Map<String, List<String>> map) {
        this.supportSmallWindowModelMap = map;
    }

    /**
     * Dumps all eleven collections in constructor order, using each collection's own toString.
     */
    public String toString() {
        List<String> list = this.crossWalkSupportModelList;
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceListModel{crossWalkSupportModelList=");
        sb.append(list);
        sb.append(", disableGifViewForDetailModelList=");
        sb.append(this.disableGifViewForDetailModelList);
        sb.append(", exceptCpuList=");
        sb.append(this.exceptCpuList);
        sb.append(", hardwareLowMemoryModelList=");
        sb.append(this.hardwareLowMemoryModelList);
        sb.append(", hardwareNotSupportModelList=");
        sb.append(this.hardwareNotSupportModelList);
        sb.append(", notSupportCpuList=");
        sb.append(this.notSupportCpuList);
        sb.append(", supportSmallWindowModelMap=");
        sb.append(this.supportSmallWindowModelMap);
        sb.append(", disableSmallWindowModelMap=");
        sb.append(this.disableSmallWindowModelMap);
        sb.append(", logUuidsModelMap=");
        sb.append(this.logUuidsModelMap);
        sb.append(", memoryLevelZeroDevices=");
        sb.append(this.memoryLevelZeroDevices);
        sb.append(",notSupportDirectWriteLog=");
        sb.append(this.notSupportDirectWriteLog);
        sb.append("}");
        return sb.toString();
    }
}
