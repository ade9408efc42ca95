// Stand-in for the chart library's XY chart: draws the dataset's series over the renderer's x/y range, as a
// line, or as bars when made with a bar type, with the renderer's x text labels under the x axis.
package b.a.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Map;

public class j extends a_2 {

    private final b.a.b.c dataset;
    private final b.a.c.d renderer;
    /** The bar type, or null for a line chart. */
    private final c type;

    public j(b.a.b.c dataset, b.a.c.d renderer, c type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public b.a.c.d c() { return renderer; }

    public b.a.b.c d() { return dataset; }

    /** The range shown for a scale, {x min, x max, y min, y max}: the renderer's values where set, the data's elsewhere
     * (with 0 in a bar chart's y range). */
    public double[] b(int scale) {
        double[] range = { renderer.h(scale), renderer.j(scale), renderer.l(scale), renderer.n(scale) };
        double[] data = { Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
        for (b.a.b.d series : dataset.b()) {
            if (series.a() == scale) {
                data[0] = Math.min(data[0], series.e());
                data[1] = Math.max(data[1], series.g());
                data[2] = Math.min(data[2], series.f());
                data[3] = Math.max(data[3], series.h());
            }
        }
        if (data[0] > data[1]) data = new double[] { 0, 1, 0, 1 };
        // bars stand on zero
        if (type != null) {
            data[2] = Math.min(data[2], 0);
            data[3] = Math.max(data[3], 0);
        }
        for (int k = 0; k < 4; k++) {
            if (Double.isNaN(range[k])) range[k] = data[k];
        }
        // a flat axis still gets a span of one unit
        if (range[1] <= range[0]) range[1] = range[0] + 1;
        if (range[3] <= range[2]) range[3] = range[2] + 1;
        return range;
    }

    /** The plot area inside the renderer's margins {top, left, bottom, right}: {left, top, right, bottom}. */
    private float[] plot() {
        int[] m = renderer.margins;
        return new float[] { m[1], m[0], width - m[3], height - m[2] };
    }

    /** Screen point to chart values {x, y} of a scale. */
    public double[] a(float x, float y, int scale) {
        double[] range = b(scale);
        float[] p = plot();
        return new double[] { range[0] + (x - p[0]) * (range[1] - range[0]) / (p[2] - p[0]),
                range[2] + (p[3] - y) * (range[3] - range[2]) / (p[3] - p[1]) };
    }

    /** Whether the chart is drawn turned on its side: this stand-in draws upright charts only. */
    public boolean a(b.a.c.d renderer) { return false; }

    @Override
    public void draw(Canvas canvas) {
        double[] range = b(0);
        float[] p = plot();
        if (p[2] <= p[0] || p[3] <= p[1]) return;
        float xScale = (float) ((p[2] - p[0]) / (range[1] - range[0]));
        float yScale = (float) ((p[3] - p[1]) / (range[3] - range[2]));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(renderer.axesColor);
        canvas.drawLine(p[0], p[3], p[2], p[3], paint);
        paint.setColor(renderer.xLabelsColor);
        paint.setTextSize(renderer.labelsTextSize);
        paint.setTextAlign(renderer.xLabelsAngle == 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
        for (Map.Entry<Double, String> label : renderer.xTextLabels.entrySet()) {
            if (label.getKey() < range[0] || label.getKey() > range[1]) continue;
            float x = p[0] + (float) (label.getKey() - range[0]) * xScale;
            float y = p[3] + renderer.labelsTextSize;
            canvas.save();
            canvas.rotate(renderer.xLabelsAngle, x, y);
            canvas.drawText(label.getValue(), x, y, paint);
            canvas.restore();
        }
        canvas.save();
        canvas.clipRect(p[0], p[1], p[2], p[3]);
        b.a.b.d[] series = dataset.b();
        for (int i = 0; i < series.length && i < renderer.seriesRenderers.size(); i++) {
            b.a.c.c seriesRenderer = renderer.a(i);
            paint.setColor(seriesRenderer.color);
            Path line = new Path();
            boolean first = true;
            for (Map.Entry<Double, Double> point : series[i].points.entrySet()) {
                float x = p[0] + (float) (point.getKey() - range[0]) * xScale;
                float y = p[3] - (float) (point.getValue() - range[2]) * yScale;
                if (type != null) {
                    // one x unit per bar slot, narrowed by the bar spacing
                    float half = xScale / (float) (1 + renderer.barSpacing) / 2;
                    canvas.drawRect(x - half, y, x + half, p[3] + (float) range[2] * yScale, paint);
                } else if (first) {
                    line.moveTo(x, y);
                    first = false;
                } else {
                    line.lineTo(x, y);
                }
            }
            if (type == null) {
                paint.setStyle(Paint.Style.STROKE);
                if (seriesRenderer instanceof b.a.c.f) paint.setStrokeWidth(((b.a.c.f) seriesRenderer).lineWidth);
                canvas.drawPath(line, paint);
                paint.setStyle(Paint.Style.FILL);
            }
        }
        canvas.restore();
    }
}
