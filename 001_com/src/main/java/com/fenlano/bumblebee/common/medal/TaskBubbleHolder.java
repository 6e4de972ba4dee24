/*
 * Wrapper holding one TaskBubbleModel, set in the constructor and exposed only through a getter.
 */
package com.fenlano.bumblebee.common.medal;

public class TaskBubbleHolder {
    private TaskBubbleModel taskBubble;

    public TaskBubbleHolder(TaskBubbleModel taskBubble) {
        this.taskBubble = taskBubble;
    }

    public TaskBubbleModel getTaskBubble() {
        return taskBubble;
    }
}
