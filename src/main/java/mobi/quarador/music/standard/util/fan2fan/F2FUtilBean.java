/*
 * Holds one recorded mention (user name, user id and begin/end offsets) and orders mentions by
 * begin, so F2FUtil can sort its list.
 */
package mobi.quarador.music.standard.util.fan2fan;

public final class F2FUtilBean implements Comparable {
    String name;//用户名
    long id;//@的对方id
    int begin;//beginIndex
    int end;//endIndex

    @Override
    public final int compareTo(Object another) {
        F2FUtilBean otherComponent = (F2FUtilBean) another;
        //begin从小到大重新排序
        int result = begin - otherComponent.begin;
        return result;
    }

    @Override
    public final String toString() {
        return "F2FUtilBean{"
                + "name='" + name
                + "', id=" + id
                + ", begin=" + begin
                + ", end=" + end
                + "}";
    }
}
