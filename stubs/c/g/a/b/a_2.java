// Stand-in for a photo filter library, which is not served here: a tone curve key, input x to
// output y, both 0 to 255.
package c.g.a.b;

public class a_2 {
    public int x;
    public int y;

    public a_2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
