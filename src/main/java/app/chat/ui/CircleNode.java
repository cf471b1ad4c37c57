/*
 * Immutable value holding a circle's center (cx, cy) and radius, with field-by-field equality,
 * matching hashing and a short readable toString.
 */
package app.chat.ui;

import app.ui3.HashCombiner;

public final class CircleNode {
    public final float cx;
    public final float cy;
    public final float radius;

    public CircleNode(float f, float f2, float f3) {
        this.cx = f;
        this.cy = f2;
        this.radius = f3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CircleNode)) {
            return false;
        }
        CircleNode circleNode = (CircleNode) obj;
        // Float.compare counts NaN as equal to NaN and tells 0.0f from -0.0f, unlike ==. This
        // keeps equals consistent with the Float.hashCode values used below.
        return Float.compare(this.cx, circleNode.cx) == 0 && Float.compare(this.cy, circleNode.cy) == 0 && Float.compare(this.radius, circleNode.radius) == 0;
    }

    @Override
    public final int hashCode() {
        // Takes cx's hash times 31, lets HashCombiner.combine fold in cy, then adds radius's hash.
        // All three inputs are the same fields that equals compares.
        return Float.hashCode(this.radius) + HashCombiner.combine(this.cy, Float.hashCode(this.cx) * 31, 31);
    }

    @Override
    public final String toString() {
        // For example, cx=1, cy=2, r=3 prints "Node(cx=1.0, cy=2.0, r=3.0)".
        StringBuilder sb2 = new StringBuilder("Node(cx=");
        sb2.append(this.cx);
        sb2.append(", cy=");
        sb2.append(this.cy);
        sb2.append(", r=");
        sb2.append(this.radius);
        sb2.append(')');
        return sb2.toString();
    }
}
