// Stand-in for Blaze3D's PoseStack: a stack of poses; a pose here is a translation (all the mod applies).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose());
    }

    public void translate(double x, double y, double z) {
        Pose pose = poses.peek();
        pose.x += x;
        pose.y += y;
        pose.z += z;
    }

    public void pushPose() {
        Pose last = poses.peek();
        Pose copy = new Pose();
        copy.x = last.x;
        copy.y = last.y;
        copy.z = last.z;
        poses.push(copy);
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public static final class Pose {
        /** Host: the translation this pose applies to positions. */
        public double x, y, z;
    }
}
