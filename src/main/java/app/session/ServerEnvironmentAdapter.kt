/*
 * Spinner adapter over ServerEnvironmentModel items that inflates
 * spinner_cell_server_environment_item for each row and fills it from the item's serverEnvironment
 * with icon, title and base path, plus a check mark whose visibility is copied from the model's
 * visibility value.
 */
package app.session

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galsatra.easyjapanese.R
import com.galsatra.easyjapanese.model.debug.ServerEnvironmentModel

class ServerEnvironmentAdapter(context: Context, data: List<ServerEnvironmentModel>) : ArrayAdapter<ServerEnvironmentModel>(context, R.layout.spinner_cell_server_environment_item, data) {
    private val layoutResId: Int = R.layout.spinner_cell_server_environment_item

    public override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflated without a parent, and a new view is created on each call rather than reusing
        // convertView.
        val view = LayoutInflater.from(context).inflate(layoutResId, null)
        var item = getItem(position)
        // A null item returns the inflated layout with its default content.
        if (item != null) {
            val serverEnv = item.serverEnvironment
            (view.findViewById<View>(R.id.imageview_icon) as ImageView).setImageResource(serverEnv.imageResource)
            (view.findViewById<View>(R.id.textview_name) as TextView).text = serverEnv.title
            (view.findViewById<View>(R.id.textview_base_url) as TextView).text = serverEnv.basePath
            (view.findViewById<View>(R.id.imageview_check_mark) as ImageView).visibility = item.visibility
        }
        return view
    }
}
