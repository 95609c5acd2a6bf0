/*
 * Builds the listening practice screen as a column that shows a horizontal pager of practice
 * pages, a progress spinner or a retry button, depending on the view model's load state. The pager
 * state is remembered here and also written onto the activity on every composition, so the
 * activity and the pager work with the same instance. The page count comes from a remembered
 * provider, and page-change handling runs as a launched effect keyed on the pager state.
 */
package app.listening

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.galsatra.easyjapanese.ui.listening.ListeningActivity

/**
 * 听力练习主界面
 * 
 * @param activity 听力活动实例
 * @param viewModel 听力视图模型
 * @param paddingValues 内边距
 * @param onIndexButtonPressed 索引按钮点击回调
 */
@Composable
fun listeningScreen(
    activity: ListeningActivity,
    viewModel: ListeningViewModel,
    paddingValues: PaddingValues,
    onRetryButtonClick: () -> Unit,
    onIndexButtonPressed: (Int) -> Unit,
    onSettingButtonPressed: () -> Unit,
    onPageChanged: (Int) -> Unit,
) {
    // 记住页面计数提供者，避免不必要的重组
    val pageCountProvider = remember(viewModel) {
        // Remembered per view model, so the pager receives the same page-count provider instance
        // across recompositions instead of a fresh one each time.
        PageCountProvider(viewModel, 11)
    }
    
    // 记住页面状态
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = pageCountProvider
    )
    
    // 设置活动的页面状态
    activity.pagerState = pagerState
    
    // 记住页面变化效果，避免不必要的重组
    val pageChangeEffect = remember(activity, onPageChanged) {
        // Rebuilt only when the activity or the callback changes; it runs as the LaunchedEffect
        // body, which restarts only when pagerState changes.
        PageChangeEffect(activity, onPageChanged)
    }
    
    // 监听页面状态变化
    LaunchedEffect(pagerState, pageChangeEffect)
    
    // 主界面布局
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Any load state other than these three leaves the column empty.
        when (viewModel.uiState.loadState) {
            // 加载完成，显示分页内容
            LoadState.FINISHED -> {
                HorizontalPager(
                    state = activity.pagerState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    pageSpacing = 16.dp,
                    pageContent = PagerContent(
                        activity,
                        viewModel,
                        onIndexButtonPressed,
                        onSettingButtonPressed
                    )
                )
            }

            // 加载中，显示进度指示器
            LoadState.LOADING -> {
                CircularProgressIndicator()
            }

            // 错误状态，显示重试按钮
            LoadState.ERROR -> {
                // Clicking only calls onRetryButtonClick; this screen does not change the load
                // state itself.
                Button(onClick = onRetryButtonClick) { ListeningActivityLambdas.speedComposable(currentComposer, 0) }
            }

            else -> {}
        }
    }
}
