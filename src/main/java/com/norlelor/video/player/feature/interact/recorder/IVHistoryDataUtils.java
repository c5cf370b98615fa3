/*
 * Static helpers that rebuild a story line's play path from stored block records, where each
 * record points back to the block before it through a pre-block id. A record with an empty
 * pre-block id is a head. generateLinkedStorylineBlockPath walks backward from a given block,
 * finding each predecessor with findNode and removing it from the caller's list. This leaves the
 * list with only the records not yet linked. isPathLooped reports whether a block id shows up
 * anywhere before the last position of such a list.
 */
package com.norlelor.video.player.feature.interact.recorder;

import com.norlelor.sdk.player.utils.LogUtils;
import com.bralazo.wonderland.lib.framework.core.utils.StringUtils2;
import com.norlelor.video.player.feature.interact.recorder.data.IVHistoryBlockInfo;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineActivePath;
import com.norlelor.video.player.feature.interact.recorder.data.IVStoryLineBlockBean;
import com.norlelor.video.player.feature.interact.recorder.exception.IVRecordBizLogicException;

import java.util.List;

class IVHistoryDataUtils {

	private static final String TAG = "IVHistoryDataUtils";

	/**
	 * 从历史数据中找到没有前置block的头结点
	 * @param datas 从DB层获取的历史数据
	 * @return 找到的头结点，没有找到时返回null
	 */
	static IVStoryLineBlockBean findHeadNode(List<IVStoryLineBlockBean> datas){
		if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>findHeadNode datas = ", datas);
		// Scans in list order and returns the first match, so any later heads are ignored; an
		// empty list gives null.
		for(IVStoryLineBlockBean storyLineBlock : datas){
			if(StringUtils2.isEmpty(storyLineBlock.getPreBlockId())){
				if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>findHeadNode headNode = ", storyLineBlock);
				return storyLineBlock;
			}
		}
		return null;
	}
	
	/**
	 * 根据输入的blockId，从集合中找到对应的block树节点
	 * @param datas 从DB层获取的历史数据
	 * @param findBlockId blockId
	 * @return 找到后返回需要的结点数据，没有找到时返回null
	 */
	static IVStoryLineBlockBean findNode(List<IVStoryLineBlockBean> datas, String findBlockId) {
		if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>findNode datas = ", datas, " findBlockId = ", findBlockId);
		for(IVStoryLineBlockBean node : datas){
			// Records with no playback block are skipped, and the match is on the playback block's
			// id rather than the record's own block id.
			if(node.getPlaybackBlock() != null &&
				StringUtils2.equals(node.getPlaybackBlock().getBlockId(), findBlockId)){
				return node;
			}
		}
		return null;
	}
	
	/**
	 * 从toLinkNode开始，沿preBlockId依次向前查找历史数据，构造双向链表<br/>
	 * 注意：用到的节点会从datas中移除<br/>
	 * @param datas 从DB层获取的历史数据
	 * @param toLinkNode 链表的最后一个节点
	 * @param preBlockId toLinkNode的前置blockId，为空时链表只有toLinkNode一个节点
	 * @return 构造完成的链表头结点
	 * @throws IVRecordBizLogicException 找不到前置block时抛出
	 */
	static IVStoryLineActivePath generateLinkedStorylineBlockPath(List<IVStoryLineBlockBean> datas, IVHistoryBlockInfo toLinkNode, String preBlockId){
		if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>generateLinkedStorylineBlockPath datas = ", datas, 
			" toLinkNode = ", toLinkNode, " preBlockId = ", preBlockId);
		IVStoryLineActivePath currentNode = new IVStoryLineActivePath();
		currentNode.setPlaybackBlock(toLinkNode);
		// With no predecessor the path is just toLinkNode, with both links null.
		if(StringUtils2.isEmpty(preBlockId)){
			currentNode.setPreNode(null);
			currentNode.setNextNode(null);
		}else{
			currentNode.setNextNode(null);
			while(true){
				if(StringUtils2.isEmpty(preBlockId)){
					break;
				}
				// Example: toLinkNode C with preBlockId "B", B's record pointing to "A", and A's
				// pointing to nothing. The loop builds A<->B<->C, removes the records for A and B
				// from datas, and returns A.
				IVStoryLineBlockBean preNode = findNode(datas, preBlockId);
				if(preNode != null){
					datas.remove(preNode);
				}else{
					// Records removed earlier in this call stay removed when this throws.
					throw new IVRecordBizLogicException("cannot findNode preBlock in DB", 500);
				}
				IVStoryLineActivePath upNode = new IVStoryLineActivePath();
				upNode.setPlaybackBlock(preNode.getPlaybackBlock());
				currentNode.setPreNode(upNode);
				upNode.setNextNode(currentNode);
				currentNode = upNode;
				// Found records are removed, so a cycle of pre-block ids ends in a failed lookup
				// and this exception rather than an endless loop.
				preBlockId = preNode.getPreBlockId();
			}
			// currentNode is now the earliest block and becomes the returned head.
			currentNode.setPreNode(null);
		}
		if(LogUtils.mIsDebug) LogUtils.d(TAG, "<<generateLinkedStorylineBlockPath result =", currentNode.toString());
		return currentNode;
	}
	
	
	/**
	 * 判断路径是否存在环状路径，也就是，lastBlockId是否出现在最后一个位置之外的节点上
	 * @param datas 从DB层获取的历史数据
	 * @param lastBlockId 最后一个节点的blockId
	 * @return true：存在环状路径；false：不存在环状路径
	 */
	static boolean isPathLooped(List<IVStoryLineBlockBean> datas, String lastBlockId){
		if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>isPathLooped datas = ", datas, " lastBlockId =", lastBlockId);
		for(IVStoryLineBlockBean node : datas){
			boolean isFirst = false;
			// Null records and records with an empty block id never count as a match.
			if(node != null){
				if(!StringUtils2.isEmpty(node.getBlockId())){
					isFirst = true;
				}
			}
			boolean isLooped = false;
			if(isFirst && StringUtils2.equals(lastBlockId, node.getBlockId())){
				// indexOf gives the first element equal to node; for ids [A, B, A] with
				// lastBlockId A, index 0 is not 2, so the result is true.
				int currentIndex = datas.indexOf(node);
				if(currentIndex != (datas.size() - 1)){
					isLooped = true;
				}
			}
			if(isLooped){
				if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>isPathLooped return true");
				return true;
			}
		}
		if(LogUtils.mIsDebug) LogUtils.d(TAG, ">>isPathLooped return false");
		return false;
	}

	static IVStoryLineActivePath generateLinkedStorylineBlockPath(List<IVStoryLineBlockBean> datas) {
		if(datas != null && datas.isEmpty()) {
		}
		return null;
	}
}
