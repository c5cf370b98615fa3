/*
 * A node of a doubly linked list of played blocks that forms one story path.
 * generateStoryLineBeanList flattens the whole list, from any node, into beans that record each
 * block with its neighbours' block ids. writeToParcel sends the nodes before this one and the
 * nodes after it as two separate chains. The Parcel constructor rebuilds both chains and restores
 * the back links, so the list comes out doubly linked again.
 */
package com.norlelor.video.player.feature.interact.recorder.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.sdk.player.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 以链表形式存储的正在播放的某一路径
 */
public class IVStoryLineActivePath implements Parcelable {

    private static final String TAG = "IVStoryLineActivePath";

    private IVStoryLineActivePath mPreNode;
    private IVStoryLineActivePath mNextNode;
    /**
     * Package-visible, so other classes in the data package can read or replace the block
     * directly.
     */
    IVHistoryBlockInfo mPlaybackBlock;

    /**
     * Walks back to the head, then forward to the tail. Each node's block is cloned so later
     * changes to the path do not reach the list. For A<->B<->C, calling this on C yields A("", B),
     * B(A, C) and C(B, ""). A failed clone returns null instead of a partial list.
     */
    public ArrayList<IVStoryLineBlockBean> generateStoryLineBeanList() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">>generateStoryLineBeanList");
        }
        ArrayList<IVStoryLineBlockBean> list = new ArrayList<>();
        IVStoryLineActivePath res = this;
        while (res.mPreNode != null) {
            res = res.mPreNode;
        }
        while (res != null) {
            // A neighbour's block must be non-null here, since its block id is read without a
            // check.
            String preBlockId = res.mPreNode == null ? "" : res.mPreNode.getPlaybackBlock().getBlockId();
            String nextBlockId = res.mNextNode == null ? "" : res.mNextNode.getPlaybackBlock().getBlockId();
            if (res.mPlaybackBlock == null) {
                // A node without a block still takes its place in the list, as a placeholder bean.
                list.add(IVStoryLineBlockBean.nullObject(preBlockId, nextBlockId));
            } else {
                try {
                    IVHistoryBlockInfo block = (IVHistoryBlockInfo) res.mPlaybackBlock.clone();
                    IVStoryLineBlockBean block_bean = new IVStoryLineBlockBean(block, preBlockId, nextBlockId);
                    list.add(block_bean);
                } catch (CloneNotSupportedException ex) {
                    LogUtils.i(TAG, "generateStoryLineBeanList", ex);
                    return null;
                }
            }
            res = res.mNextNode;
        }
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, ">>generateStoryLineBeanList result = ", Arrays.toString(list.toArray()));
        }
        return list;
    }

    public IVStoryLineActivePath getNextNode() {
        return mNextNode;
    }

    public IVHistoryBlockInfo getPlaybackBlock() {
        return mPlaybackBlock;
    }

    public IVStoryLineActivePath getPreNode() {
        return mPreNode;
    }

    public void setNextNode(IVStoryLineActivePath nextNode) {
        this.mNextNode = nextNode;
    }

    public void setPlaybackBlock(IVHistoryBlockInfo playbackBlock) {
        this.mPlaybackBlock = playbackBlock;
    }

    public void setPreNode(IVStoryLineActivePath preNode) {
        this.mPreNode = preNode;
    }

    public IVStoryLineActivePath() {
        // Starts with a placeholder block instead of null, so toString and the neighbour-id
        // lookups do not need a null check for a fresh node.
        mPlaybackBlock = IVHistoryBlockInfo.nullObject();
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        result.append("IVStoryLineActivePath{ ");
        result.append("blockInfo= ");
        // Assumes this node's block is non-null; the neighbour checks below guard only the
        // neighbours.
        result.append(mPlaybackBlock.toString());
        if (mPreNode != null && mPreNode.getPlaybackBlock() != null) {
            result.append(" ,preBlockId= ");
            result.append(mPreNode.getPlaybackBlock().getBlockId());
        }
        if (mNextNode != null && mNextNode.getPlaybackBlock() != null) {
            result.append(" ,nextBlockId= ");
            result.append(mNextNode.getPlaybackBlock().getBlockId());
        }
        result.append('}');
        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is backward chain, forward chain, own block, which is the order the Parcel
        // constructor reads. For B with A before it and C after it, the data is 1, A(0, 0,
        // A.block), 1, C(0, 0, C.block), B.block.
        writeChain(dest, this.mPreNode, flags, true);
        writeChain(dest, this.mNextNode, flags, false);
        dest.writeParcelable(this.mPlaybackBlock, flags);
    }

    /**
     * Writes 1 and the node, or 0 for no node. Each node keeps recursing only in its own direction
     * and writes a 0 for the other side, so the walk never turns back toward the starting node and
     * loops forever. The recursion depth grows with the length of the path.
     */
    private static void writeChain(Parcel dest, IVStoryLineActivePath node, int flags, boolean backward) {
        dest.writeInt(node == null ? 0 : 1);
        if (node == null) {
            return;
        }
        writeChain(dest, backward ? node.mPreNode : null, flags, true);
        writeChain(dest, backward ? null : node.mNextNode, flags, false);
        dest.writeParcelable(node.mPlaybackBlock, flags);
    }

    private static IVStoryLineActivePath readChain(Parcel in) {
        return in.readInt() == 0 ? null : new IVStoryLineActivePath(in);
    }

    protected IVStoryLineActivePath(Parcel in) {
        this.mPreNode = readChain(in);
        if (this.mPreNode != null) {
            // The chain on the wire has no back links, so each restored neighbour is pointed back
            // at this node.
            this.mPreNode.mNextNode = this;
        }
        this.mNextNode = readChain(in);
        if (this.mNextNode != null) {
            this.mNextNode.mPreNode = this;
        }
        this.mPlaybackBlock = in.readParcelable(IVHistoryBlockInfo.class.getClassLoader());
    }

    public static final Creator<IVStoryLineActivePath> CREATOR = new Creator<IVStoryLineActivePath>() {
        @Override
        public IVStoryLineActivePath createFromParcel(Parcel source) {
            return new IVStoryLineActivePath(source);
        }

        @Override
        public IVStoryLineActivePath[] newArray(int size) {
            return new IVStoryLineActivePath[size];
        }
    };
}
