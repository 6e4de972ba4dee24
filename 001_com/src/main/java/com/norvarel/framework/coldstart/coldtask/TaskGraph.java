/*
 * Directed graph over nodes 0 to nodeCount-1, stored as adjacency lists and ordered by Kahn's
 * algorithm. topologicalSort counts in-degrees and queues the zero in-degree nodes, then
 * repeatedly emits a node and lowers its neighbours' in-degrees. It throws IllegalStateException
 * if any node is never emitted.
 */
package com.norvarel.framework.coldstart.coldtask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

public class TaskGraph {

  private int nodeCount;
  private List<Integer>[] adjacency;

  public TaskGraph(int nodeCount) {
    this.nodeCount = nodeCount;
    adjacency = new ArrayList[nodeCount];
    for (int i = 0; i < nodeCount; i++) {
      adjacency[i] = new ArrayList<>();
    }
  }

  public void addEdge(int from, int to) {
    // Both ends must lie in 0..nodeCount-1, or array indexing throws. A duplicate edge raises
    // in-degree twice but is also decremented twice, so ordering is unaffected.
    adjacency[from].add(to);
  }

  public Vector<Integer> topologicalSort() {
    int[] inDegree = new int[nodeCount];
    for (int i = 0; i < nodeCount; i++) {
      for (int to : adjacency[i]) {
        inDegree[to]++;
      }
    }

    Queue<Integer> queue = new LinkedList<>();
    // 遍历所有点，将入度为0的加入队列
    for (int i = 0; i < nodeCount; i++) {
      if (inDegree[i] == 0) {
        queue.add(i);
      }
    }

    // Counts emitted nodes. For example, with two nodes and edges 0→1 and 1→0, neither starts at
    // in-degree 0, the count stays 0 and the check below throws.
    int count = 0;
    Vector<Integer> topOrder = new Vector<Integer>();
    while (!queue.isEmpty()) {
      int cur = queue.poll();
      topOrder.add(cur);

      for (int node : adjacency[cur]) {
        // 将相邻点的入度-1，若为0，加入队列中
        if (--inDegree[node] == 0) {
          queue.add(node);
        }
      }
      count++;
    }

    if (count != nodeCount) {
      throw new IllegalStateException("Exists a cycle in the graph");
    }
    return topOrder;
  }
}
